/*
 * Checks StarCalculator's star counts and ScoreDatabase's round trip of one StageRecord per level
 * and category on a Robolectric-backed SQLite database.
 */
package com.dralavia.helpsanta.utility;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {

	@Test
	public void starsFollowPushesAgainstTheOptimum() {
		// Going by these cases, a gap of 0 or 1 between the arguments gives 4 stars, a gap of 2 or
		// 4 gives 3, and a gap of 6 gives 2.
		assertEquals(4, StarCalculator.calculateStars(8, 8));
		assertEquals(4, StarCalculator.calculateStars(8, 9));
		assertEquals(3, StarCalculator.calculateStars(8, 10));
		assertEquals(3, StarCalculator.calculateStars(6, 10));
		assertEquals(2, StarCalculator.calculateStars(8, 14));
	}

	@Test
	public void firstScoreIsInsertedAndABetterOneUpdated() {
		SQLiteDatabase db = new ScoreDatabase(RuntimeEnvironment.getApplication(), Levels.CATEGORIES)
				.getWritableDatabase();
		// loadRecord fills in defaults for a level with no row yet, while getState still answers
		// 0, so the two disagree until a row is inserted.
		StageRecord rec = ScoreDatabase.loadRecord(db, 4, "CAT1");
		assertEquals(1, rec.state);
		assertEquals(LevelData.levelMoves[4], rec.bestMoves);
		assertEquals(Integer.MAX_VALUE, rec.moves);
		assertEquals(0, ScoreDatabase.getState(db, 4, "CAT1"));

		rec.moves = 9;
		rec.state = 3;
		ScoreDatabase.insertRecord(db, rec, "CAT1");
		rec.moves = 6;
		rec.state = 4;
		ScoreDatabase.updateRecord(db, rec, "CAT1");

		StageRecord stored = ScoreDatabase.loadRecord(db, 4, "CAT1");
		assertEquals(6, stored.moves);
		assertEquals(4, ScoreDatabase.getState(db, 4, "CAT1"));
		assertEquals(0, ScoreDatabase.getState(db, 4, "CAT2"));
		assertEquals(0, ScoreDatabase.getState(db, 5, "CAT1"));
	}
}
