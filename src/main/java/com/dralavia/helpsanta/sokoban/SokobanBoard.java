/*
 * Holds a Sokoban level as a grid of bit-flag cells and applies player moves to it. move turns a
 * Direction into the next cell and the one beyond it, and tryMove checks those cells, then updates
 * the grid, player position, counters and remaining-target count before returning a MoveResult.
 * Before each box push, a snapshot of the whole board goes onto a stack. undo pops the newest
 * snapshot and restart takes the oldest. isGameOver is true once no target lacks a box.
 */
package com.dralavia.helpsanta.sokoban;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class SokobanBoard {

	
	/**
	 * Newest snapshot at index 0. Snapshots are taken only before pushes, so undo also reverts any
	 * plain steps made since the last push.
	 */
	private List<SokobanBoard> undoStack;
	
	
	//position of player
	private Position player;
	
	//rows 
	private int rows;
	
	//columns
	private int cols;
	
	//cell values are bit flags: 1 player, 2 box, 4 wall, 8 target (0 is an empty square)
	private int[][] grid;
	/**
	 * Set by move even when the step fails.
	 */
	private Direction lastDirection = Direction.LEFT;
	
	//total number of targets on the board
	private int totalTargets = 0;
	
	//remaining target squares (having no boxes)
	private int remainingTargets;
	
	private int optimalMoves = 0;
	
	private int moveCount = 0;
	
	private int pushCount = 0;
	
	/**
	 * Combined symbols map to flag sums: '*' gives 10 (box 2 + target 8) and '+' gives 9 (player 1
	 * + target 8). Any unlisted character leaves the cell at 0.
	 */
	public SokobanBoard(int r, int c, char[][] b, int optimalMoves)
	{
		undoStack = new LinkedList<SokobanBoard>();
		this.rows = r;
		this.cols = c;
		this.grid = new int[this.rows][this.cols];
		this.player = new Position();
		this.optimalMoves = optimalMoves;
		for(int i=0;i<this.rows;i++)
		{
			for(int j=0;j<this.cols;j++)
			{
				switch(b[i][j])
				{
				case ' ':
					this.grid[i][j] = 0;
					break;
				case '#':
					this.grid[i][j] = 4;
					break;
				case '$':
					this.grid[i][j] = 2;
					break;
				case '*':
					this.grid[i][j] = 10;
					break;
				case '+':
					this.grid[i][j] = 9;
					break;
				case '.':
					this.grid[i][j] = 8;
					break;
				case '@':
					this.grid[i][j] = 1;
					break;
				case 'o':
					this.grid[i][j] = 16;
					break;
					
				}
				if((grid[i][j] & 8) > 0)
					totalTargets++;
				
				// Only a target with no box counts, so 8 and 9 count but 10 does not.
				if((grid[i][j] == 8) || (grid[i][j] == 9) )
					remainingTargets++;
				
				// If several cells carry the player bit, the last one scanned wins.
				if((this.grid[i][j] & 1) > 0)
				{
					player.setRow(i);
					player.setCol(j);
				}
				
			}
		}
		
		Log.i("------------------------------------ " , "-----------------------");
		Log.i("Target Squares = " , ""+totalTargets);
		Log.i("Remaining Targeta  = " , ""+remainingTargets);
	}
	/**
	 * Copies the flag values exactly as given and counts targets and the player the same way as
	 * the char constructor.
	 */
	public SokobanBoard(int r, int c, int[][] b, int optimalMoves)
	{
		undoStack = new LinkedList<SokobanBoard>();
		this.rows = r;
		this.cols = c;
		this.grid = new int[this.rows][this.cols];
		this.player = new Position();
		this.optimalMoves = optimalMoves;
		for(int i=0;i<this.rows;i++)
		{
			for(int j=0;j<this.cols;j++)
			{
				this.grid[i][j] = b[i][j];
				if((grid[i][j] & 8) > 0)
					totalTargets++;
				
				if((grid[i][j] == 8) || (grid[i][j] == 9) )
					remainingTargets++;
				
				if((this.grid[i][j] & 1) > 0)
				{
					player.setRow(i);
					player.setCol(j);
				}
				
			}
		}

	}	
	/**
	 * Snapshot used for undo. Each cell is copied, so later moves on the source do not change it.
	 * optimalMoves and totalTargets are not copied, and the snapshot starts with its own empty
	 * undo stack.
	 */
	public SokobanBoard(SokobanBoard b)
	{
		undoStack = new LinkedList<SokobanBoard>();
		this.rows = b.rows;
		this.cols = b.cols;
		this.grid = new int[this.rows][this.cols];
		this.player = new Position();
		this.player.setRow(b.player.getRow());
		this.player.setCol(b.player.getCol());
		this.lastDirection = b.lastDirection;
		for(int i=0;i<this.rows;i++)
		{
			for(int j=0;j<this.cols;j++)
			{
				this.grid[i][j] = b.grid[i][j];
			}
		}
		this.remainingTargets = b.remainingTargets;
		this.moveCount = b.moveCount;
		this.pushCount = b.pushCount;
	}
	/**
	 * (r, c) is the cell the player steps into and (er, ec) is the cell beyond it, where a pushed
	 * box would land. A plain step is allowed only onto a cell whose value is exactly 0 or 8.
	 * Other values, such as a box that cannot move, give INCORRECT_MOVE and change nothing.
	 */
	private MoveResult tryMove(int r, int c, int er, int ec)
	{
		MoveResult result = new MoveResult();
		if(r < 0 || r >= this.rows || c < 0 || c >= this.cols)
		{
			result.setResult(MoveOutcome.NO_SPACE_TO_GO);
			result.setFrom(new Position(this.player.getRow(),this.player.getCol()));
			return result;
		}
		//check if it was wall?
		if((this.grid[r][c] & 4) > 0)
		{
			result.setResult(MoveOutcome.NO_SPACE_TO_GO);
			result.setFrom(new Position(this.player.getRow(),this.player.getCol()));
			return result;
		}
		else if(this.grid[r][c] == 0)
		{
			Log.i("Moving to empty  square","");
			result.setResult(MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE);
			result.setFrom(new Position(this.player.getRow(),this.player.getCol()));
			result.setTo(new Position(r,c));
			// Clearing only the player bit keeps a target flag, so a 9 becomes 8 and a 1 becomes
			// 0.
			this.grid[this.player.getRow()][this.player.getCol()] &= ~1;
			this.grid[r][c] = 1;
			this.player.setRow(r);
			this.player.setCol(c);
			this.moveCount++;
		}
		else if(this.grid[r][c] == 8)
		{
			Log.i("Moving to empty target square","");
			result.setResult(MoveOutcome.SOKOBAN_MOVED_TO_TARGET);
			result.setFrom(new Position(this.player.getRow(),this.player.getCol()));
			result.setTo(new Position(r,c));
			this.grid[this.player.getRow()][this.player.getCol()] &= ~1;
			this.grid[r][c] = 9;
			this.player.setRow(r);
			this.player.setCol(c);
			this.moveCount++;
		}
		else if(((this.grid[r][c] & 2) > 0) && (this.grid[er][ec] == 0))
		{
			Log.i("Pushing block to empty square","");
			// The snapshot is taken before any cell changes, so undo restores the board exactly as
			// it was before the push.
			undoStack.add(0, new SokobanBoard(this));
			result.setResult(MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE);
			result.setFrom(new Position(this.player.getRow(),this.player.getCol()));
			result.setTo(new Position(r,c));
			result.setBoxFrom(new Position(r,c));
			result.setBoxTo(new Position(er,ec));
			//santa moved
			this.grid[this.player.getRow()][this.player.getCol()] &= ~1;
			
			//box moved
			if((this.grid[r][c] & 8) > 0)
			{
				this.grid[r][c] = 9;
				this.remainingTargets++;
			}
			else
				this.grid[r][c] = 1;
			this.grid[er][ec] = 2;
			
			//store santa current position
			this.player.setRow(r);
			this.player.setCol(c);
			
			//increment move count
			this.moveCount++;
			this.pushCount++;
		}
		else if (((this.grid[r][c] & 2) > 0) && (this.grid[er][ec] == 8))
		{
			Log.i("Pushing block to target ","");
			undoStack.add(0, new SokobanBoard(this));
			result.setResult(MoveOutcome.SOKOBAN_PUSHED_BOX_TO_TARGET);
			result.setFrom(new Position(this.player.getRow(),this.player.getCol()));
			result.setTo(new Position(r,c));
			result.setBoxFrom(new Position(r,c));
			result.setBoxTo(new Position(er,ec));
			//santa moved
			this.grid[this.player.getRow()][this.player.getCol()] &= ~1;
			
			//box moved
			if((this.grid[r][c] & 8) > 0)
			{
				this.grid[r][c] = 9;
			}
			else
			{
				this.grid[r][c] = 1;
				
				remainingTargets--;
			}
			this.grid[er][ec] = 10;
			
			//store santa current position
			this.player.setRow(r);
			this.player.setCol(c);
			
			//increment move count
			this.moveCount++;
			this.pushCount++;
		}
		else
			result.setResult(MoveOutcome.INCORRECT_MOVE);
		
		return result;
	}
	public int getCols() {
		return cols;
	}
	/**
	 * Out-of-range coordinates return 11 instead of indexing the array.
	 */
	public int getCell(int row, int col) {
		//overflow condition
		if(row >= this.rows || row < 0)
			return 11;
		if(col >= this.cols || col < 0 )
			return 11;
		return this.grid[row][col];
	}
	
	/**
	 * Computes the adjacent cell and the cell beyond it. For example, moving LEFT from (3,5) tries
	 * (3,4) with (3,3) as the box landing cell. A null d throws at d.name() before the switch
	 * runs.
	 */
	public MoveResult move(Direction d)
	{
		MoveResult outcome;
		int r = this.player.getRow();
		int c = this.player.getCol();
		int nr = -1;
		int nc = -1;
		Log.i("Make move ", d.name());
		switch(d)
		{
			case UP:
				lastDirection = Direction.UP;
				nr = r-1;
				nc = c;
				//next after state
				int ar = nr-1;
				int ac = nc;
				
				outcome = tryMove(nr,nc,ar,ac);
				break;
			case DOWN:
				lastDirection = Direction.DOWN;
				nr = r+1;
				nc = c;
				//next after state
				 ar = nr+1;
				 ac = nc;	
				outcome = tryMove(nr,nc,ar,ac);
				break;
			case LEFT:
				lastDirection = Direction.LEFT;
				nr = r;
				nc = c-1;
				//next after state
				 ar = nr;
				 ac = nc-1;
				outcome = tryMove(nr,nc,ar,ac);
				break;
			case RIGHT:
				lastDirection = Direction.RIGHT;
				nr = r;
				nc = c+1;
				//next after state
				 ar = nr;
				 ac = nc+1;
				outcome = tryMove(nr,nc,ar,ac);
				break;
			default:
				outcome = new MoveResult();
				outcome.setResult(MoveOutcome.INCORRECT_MOVE);	
		}
		
		
		return outcome;
	}
	public int getRows() {
		return rows;
	}
	
	/**
	 * Out-of-range coordinates give false, so callers can probe neighbours without checking
	 * bounds.
	 */
	public boolean hasBox(int r, int c)
	{
		if(r >= this.rows || r < 0)
			return false;
		if(c >= this.cols || c < 0 )
			return false;
		return (grid[r][c] & 2) > 0;
	}
	
	public int getOptimalMoves() {
		return optimalMoves;
	}
	public int getPushCount() {
		return pushCount;
	}
	
	/**
	 * True when no target is left without a box, including a level that has no targets.
	 */
	public boolean isGameOver()
	{
		Log.i("Checking game over   ", ""+remainingTargets);
		if(remainingTargets <= 0)
		{
			Log.i("GAME OVER ", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		return remainingTargets <= 0;
	}

	public Direction getLastDirection() {
		return lastDirection;
	}
	
	/**
	 * Adopts the popped snapshot's grid array and Position directly instead of copying them. The
	 * snapshot leaves the stack, so no other entry shares them. With an empty stack, nothing
	 * changes.
	 */
	public void undo()
	{
		
		Log.i("UNDOING....", "");
		if(undoStack.isEmpty())
		{
			Log.i("EMPTY STACK....", "");	
		}
		else
		{
			Log.i("SUCCESSFULLY UNDONE....", "");
			Log.i("CURREN STACK SIZE....", undoStack.size() + " ");
			SokobanBoard b = undoStack.remove(0);
			this.grid = b.grid;
			this.remainingTargets = b.remainingTargets;
			this.lastDirection = b.lastDirection;
			this.moveCount = b.moveCount;
			this.pushCount = b.pushCount;
			this.player = b.player;
			
		}
	}
	
	/**
	 * Returns to the oldest snapshot, the state before the first push, and clears the stack. If no
	 * push has happened yet, plain steps are not reverted.
	 */
	public void restart()
	{
		Log.i("RESTARTING....", "");
		if(undoStack.isEmpty())
		{
			Log.i("EMPTY STACK....", "");	
		}
		else
		{
			Log.i("SUCCESSFULLY RESTARTED....", "");
			SokobanBoard b = undoStack.get(undoStack.size()-1);
			undoStack.clear();
			this.grid = b.grid;
			this.remainingTargets = b.remainingTargets;
			this.moveCount = b.moveCount;
			this.pushCount = b.pushCount;
			this.player = b.player;
			this.lastDirection = b.lastDirection;
		}
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("Move N " + moveCount + "\n");
		sb.append("Total Targets = " + totalTargets + "  , Remaining Targets = " + remainingTargets + "\n");
        for(int i=0;i<this.rows;i++)
        {
        	for(int j=0;j<this.cols;j++)
        	{
        		// Values 1 and 9 both print '^' and 2 and 10 both print '@'. Any value not listed
        		// appends nothing, which makes that row shorter.
        		switch(grid[i][j])
        		{
        		
	        		case 1:
	        		case 9:
	        			sb.append('^');
	        			break;
	        		case 0:
	        			sb.append('.');
	        			break;
	        		case 2:
	        		case 10:
	        			sb.append('@');
	        			break;
	        		case 4:
	        			sb.append('#');
	        			break;
	        		case 8:	
	        			sb.append('*');
            				break;
        		}
        	}
        	sb.append('\n');
        }
		
		
		
		return sb.toString();
	}
}
