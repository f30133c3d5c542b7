/*
 * Loads level files from the microcosmos set through LevelLoader and builds SokobanBoards from
 * them. It checks one file's shape after padding and turning, and for each level counted by
 * LevelData.levelMoves it checks size and piece counts.
 */
package com.dralavia.helpsanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralavia.helpsanta.sokoban.SokobanBoard;
import com.dralavia.helpsanta.utility.LevelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void tallLevelsArePaddedAndTurnedOnTheirSide() {
		// 13.sok is 10 lines of up to 6 cells, its first line "####" two short
		LevelLoader loader = new LevelLoader(context, "levels/microcosmos/13.sok");
		assertTrue(loader.load());
		assertEquals(6, loader.getRows());
		assertEquals(10, loader.getColumns());
		char[][] grid = loader.getGrid();
		assertEquals('#', grid[3][0]);
		assertEquals(' ', grid[4][0]);
		assertEquals(' ', grid[5][0]);
		assertEquals('@', grid[1][7]);
		// A level number with no file makes load return false.
		assertFalse(new LevelLoader(context, "levels/microcosmos/81.sok").load());
	}

	@Test
	public void everyLevelHasOneSantaAndAsManyPresentsAsTargets() {
		for (int n = 1; n <= LevelData.levelMoves.length; n++) {
			LevelLoader loader = new LevelLoader(context, "levels/microcosmos/" + n + ".sok");
			assertTrue("level " + n, loader.load());
			assertTrue("level " + n, loader.getRows() <= 10 && loader.getColumns() <= 14);
			SokobanBoard board = new SokobanBoard(loader.getRows(), loader.getColumns(),
					loader.getGrid(), LevelData.levelMoves[n - 1]);
			int santas = 0, presents = 0, targets = 0;
			for (int r = 0; r < board.getRows(); r++) {
				for (int c = 0; c < board.getCols(); c++) {
					// Each bit is counted on its own, so a present on a target (10) adds one
					// present and one target.
					int cell = board.getCell(r, c);
					if ((cell & 1) > 0) santas++;
					if ((cell & 2) > 0) presents++;
					if ((cell & 8) > 0) targets++;
				}
			}
			assertEquals("level " + n, 1, santas);
			assertEquals("level " + n, targets, presents);
			assertFalse("level " + n, board.isGameOver());
		}
	}
}
