/*
 * Stores per-stage scores, one SQLite table per category name, with rows keyed by StageId that
 * hold moves, best moves and a state code. The helper creates the tables, while the static methods
 * work on any open database passed in. Since StageId has no unique constraint, callers choose
 * insertRecord or updateRecord based on what loadRecord returned.
 */
package com.dralavia.helpsanta.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDatabase extends SQLiteOpenHelper {

	private String[] levelTableNames;

	public ScoreDatabase(Context context, String[] levelTableNames) {

		super(context, "Scroing", null, 2);

		this.levelTableNames = levelTableNames;
	}

	private static StageRecord createDefaultRecord(int stageNum,
			String levelTableName) {
		StageRecord r = new StageRecord();

		r.state = 1;

		// stageNum must be 0 to 79, the size of the LevelData table this best count comes from.
		r.bestMoves = LevelData.levelMoves[stageNum];
		// Integer.MAX_VALUE makes any real solve count as an improvement.
		r.moves = Integer.MAX_VALUE;
		r.stageId = stageNum;
		return r;
	}

	public static StageRecord loadRecord(SQLiteDatabase db, int stageNum,
			String levelTableName) {
		Cursor c = db.query(levelTableName, new String[] { "Moves",
				"BestMoves", "State" }, "StageId = ?",
				new String[] { String.valueOf(stageNum) }, null, null, null);
		try {
			// Only the first matching row is read; with none, a default record with state 1 is
			// returned.
			if (c.moveToNext()) {
				StageRecord ret = new StageRecord();
				ret.stageId = stageNum;
				ret.moves = c.getInt(0);
				ret.bestMoves = c.getInt(1);
				ret.state = c.getInt(2);
				return ret;
			}

			return createDefaultRecord(stageNum, levelTableName);
		} finally {
			c.close();
		}
	}

	public static void insertRecord(SQLiteDatabase db, StageRecord r,
			String levelTableName) {
		ContentValues cv = new ContentValues(4);
		cv.put("StageId", r.stageId);
		cv.put("Moves", r.moves);
		cv.put("BestMoves", r.bestMoves);
		cv.put("State", r.state);
		db.insert(levelTableName, null, cv);

	}

	public static int getState(SQLiteDatabase db, int stageNum,
			String levelTableName) {
		Cursor c = db.query(levelTableName, new String[] { "Moves",
				"BestMoves", "State" }, "StageId = ?",
				new String[] { String.valueOf(stageNum) }, null, null, null);
		try {
			if (c.moveToNext()) {
				return c.getInt(2);
			}

			// Unlike loadRecord's default of state 1, a stage without a row reports 0 here.
			return 0;
		} finally {
			c.close();
		}
	}

	public static void updateRecord(SQLiteDatabase db, StageRecord r,
			String levelTableName) {
		ContentValues cv = new ContentValues(4);
		cv.put("StageId", r.stageId);
		cv.put("Moves", r.moves);
		cv.put("BestMoves", r.bestMoves);
		cv.put("State", r.state);
		// Changes every row with this StageId; if none exists, nothing is written.
		db.update(levelTableName, cv, "StageId = ?",
				new String[] { String.valueOf(r.stageId) });

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table names are concatenated into the SQL, so each must be a plain identifier.
		for (int i = 0; i < levelTableNames.length; ++i)
			db.execSQL("CREATE TABLE " + levelTableNames[i]
					+ "(StageId INT,Moves INT,BestMoves INT,State INT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
