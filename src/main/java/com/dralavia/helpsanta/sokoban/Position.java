package com.dralavia.helpsanta.sokoban;

public class Position {

	private int row;
	private int col;
	
	/**
	 * Starts at row 0, column 0; the board relies on this when a level has no player cell.
	 */
	public Position(){}
	
	public Position(int r, int c)
	{
		row = r;
		col = c;
	}
	
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	public int getCol() {
		return col;
	}
	public void setCol(int col) {
		this.col = col;
	}
	
	
	
}
