/*
 * Drives SokobanBoard through scripted moves on tiny levels and checks each MoveOutcome, the cell
 * codes left behind, the push count and isGameOver. Levels come as text rows made into a char grid
 * by board(), or, in the last test, as an int grid given straight to the constructor.
 */
package com.dralavia.helpsanta.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SokobanBoardTest {

	/**
	 * The column count comes from the first row, so all rows must share its length.
	 */
	static SokobanBoard board(String... rows) {
		char[][] grid = new char[rows.length][];
		for (int i = 0; i < rows.length; i++) grid[i] = rows[i].toCharArray();
		return new SokobanBoard(rows.length, rows[0].length(), grid, 0);
	}

	@Test
	public void walksOntoFloorAndTargetsAndStopsAtWalls() {
		SokobanBoard b = board("#####", "#@ .#", "#####");
		assertEquals(MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE, b.move(Direction.RIGHT).getResult());
		assertEquals(MoveOutcome.SOKOBAN_MOVED_TO_TARGET, b.move(Direction.RIGHT).getResult());
		assertEquals(9, b.getCell(1, 3));
		assertEquals(MoveOutcome.NO_SPACE_TO_GO, b.move(Direction.RIGHT).getResult());
		assertEquals(MoveOutcome.NO_SPACE_TO_GO, b.move(Direction.UP).getResult());
		// The direction is kept even though this move failed.
		assertEquals(Direction.UP, b.getLastDirection());
		assertEquals(MoveOutcome.SOKOBAN_MOVED_TO_EMPTY_SPACE, b.move(Direction.LEFT).getResult());
		assertEquals(8, b.getCell(1, 3));
		assertEquals(0, b.getPushCount());
		assertFalse(b.isGameOver());
	}

	@Test
	public void pushesOnePresentButNotTwoAndEndsWhenAllAreOnTargets() {
		SokobanBoard b = board("#######", "#@$ . #", "#######");
		assertEquals(MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE, b.move(Direction.RIGHT).getResult());
		assertEquals(MoveOutcome.SOKOBAN_PUSHED_BOX_TO_TARGET, b.move(Direction.RIGHT).getResult());
		assertEquals(10, b.getCell(1, 4));
		assertEquals(2, b.getPushCount());
		assertTrue(b.isGameOver());
		// pushing it off the target again reopens the level
		assertEquals(MoveOutcome.SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE, b.move(Direction.RIGHT).getResult());
		assertEquals(9, b.getCell(1, 4));
		assertFalse(b.isGameOver());

		SokobanBoard two = board("######", "#@$$.#", "######");
		// Two boxes in line block the push: the player stays put and no push is counted.
		assertEquals(MoveOutcome.INCORRECT_MOVE, two.move(Direction.RIGHT).getResult());
		assertEquals(1, two.getCell(1, 1));
		assertEquals(0, two.getPushCount());
		assertEquals(MoveOutcome.INCORRECT_MOVE, board("####", "#@*#", "####").move(Direction.RIGHT).getResult());
	}

	@Test
	public void undoGoesBackOnePushAndRestartToTheFirst() {
		SokobanBoard b = board("########", "#@$   .#", "########");
		b.move(Direction.RIGHT);
		b.move(Direction.RIGHT);
		b.move(Direction.LEFT);
		// Trace: two pushes leave the box at column 4 and the player at column 3, then a walk
		// left; undo restores the state before the second push, so that walk is reverted too.
		b.undo();
		assertEquals(1, b.getPushCount());
		assertEquals(1, b.getCell(1, 2));
		assertEquals(2, b.getCell(1, 3));
		assertEquals(0, b.getCell(1, 4));
		b.move(Direction.RIGHT);
		b.move(Direction.RIGHT);
		b.restart();
		assertEquals(0, b.getPushCount());
		assertEquals(1, b.getCell(1, 1));
		assertEquals(2, b.getCell(1, 2));
		// With no push made since restart, undo keeps the start position.
		b.undo();
		assertEquals(1, b.getCell(1, 1));
	}

	@Test
	public void aPlayerStartingOnATargetLeavesThatTargetOpen() {
		int[][] grid = { { 4, 4, 4, 4, 4 }, { 4, 9, 2, 0, 4 }, { 4, 0, 0, 0, 4 }, { 4, 4, 4, 4, 4 } };
		// The player starts at (1,1), whose cell holds 9; down, right, right and up reach (1,3),
		// and left pushes the box from (1,2) onto (1,1).
		SokobanBoard b = new SokobanBoard(4, 5, grid, 0);
		assertFalse(b.isGameOver());
		for (Direction d : new Direction[] { Direction.DOWN, Direction.RIGHT, Direction.RIGHT,
				Direction.UP, Direction.LEFT }) {
			b.move(d);
		}
		assertEquals(10, b.getCell(1, 1));
		assertTrue(b.isGameOver());
	}
}
