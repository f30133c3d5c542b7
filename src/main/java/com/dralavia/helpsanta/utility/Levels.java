/*
 * Shows the 20 levels of one category as a 5 by 4 grid of numbered tiles whose backgrounds reflect
 * each stage's stored state, and starts the game when a tile is tapped. The category index from
 * the intent picks the score table name from CATEGORIES. A tap stores the stage in selectedLevel
 * and starts the game with request code 1. onActivityResult then reads that same selectedLevel,
 * saves an improved move count with its star state and redraws every tile. The database opened in
 * onCreate is shared by all these steps and closed in onDestroy.
 */
package com.dralavia.helpsanta.utility;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dralavia.helpsanta.R;
import com.dralavia.helpsanta.SokobanGameActivity;

public class Levels extends Activity implements View.OnClickListener {
	private SQLiteDatabase database;

	private ScoreDatabase dbHelper;
	/**
	 * Tile ids in row-major order; a stage index is the row times columnCount plus the column.
	 */
	private int[][] levelViewIds = {
			{ R.id.imageView00, R.id.imageView01, R.id.imageView02,
					R.id.imageView03 },
			{ R.id.imageView10, R.id.imageView11, R.id.imageView12,
					R.id.imageView13 },
			{ R.id.imageView20, R.id.imageView21, R.id.imageView22,
					R.id.imageView23 },
			{ R.id.imageView30, R.id.imageView31, R.id.imageView32,
					R.id.imageView33 },
			{ R.id.imageView40, R.id.imageView41, R.id.imageView42,
					R.id.imageView43 } };
	private TextView[][] levelViews;

	private int selectedLevel;

	public static String[] CATEGORIES = new String[] { "CAT1", "CAT2", "CAT3" };

	private int category;
	/**
	 * Backgrounds indexed by stored state: states 0 and 1 pick the first two, and states 2 to 4
	 * pick the one- to three-star icons.
	 */
	private int[] levelIcons = { R.drawable.level_icon,
			R.drawable.level_icons_locked, R.drawable.level_icon_stars_1,
			R.drawable.level_icon_stars_2, R.drawable.level_icon_stars_3 };
	/**
	 * rowCount times columnCount gives the 20 tiles, stages 0 to 19 in LevelData.
	 */
	private int rowCount = 5;
	private int columnCount = 4;

	private void refreshLevelIcons() { // reloads every level icon from the
										// stored states
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < columnCount; j++) {
				int state;
				// Row-major stage index, e.g. row 2, column 3 gives 2*4+3 = 11.
				int levelNum = i * columnCount + j;
				// getState returns 0 for a stage with no stored row, so unsaved stages take the
				// first icon; a state outside 0 to 4 leaves the background unchanged.
				state = ScoreDatabase.getState(database, levelNum,
						CATEGORIES[category]);

				switch (state) {
				case 0:
					levelViews[i][j].setBackgroundResource(levelIcons[0]);
					break;
				case 1:
					levelViews[i][j].setBackgroundResource(levelIcons[1]);
					break;
				case 2:
					// 1 star
					levelViews[i][j].setBackgroundResource(levelIcons[2]);
					break;
				case 3:
					// 2 stars
					levelViews[i][j].setBackgroundResource(levelIcons[3]);
					break;
				case 4:
					// 3 stars
					levelViews[i][j].setBackgroundResource(levelIcons[4]);
					break;

				}
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the game started in onClick with request code 1 is scored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// A missing extra reads as Integer.MAX_VALUE, which never beats the stored count,
				// so nothing is saved.
				int solvedMovesCount = data.getIntExtra(
						"com.dralavia.socoban.solved.game.moves",
						Integer.MAX_VALUE);
				// selectedLevel is the stage tapped in onClick before the game started.
				StageRecord rec = ScoreDatabase.loadRecord(database,
						selectedLevel, CATEGORIES[category]);

				Log.i("SOLVED", "------------------------");
				Log.i("SOLUTION ", solvedMovesCount + "");
				Log.i("BEST SOLUTION ", rec.bestMoves + "");

				// solved at the first time
				int starState;
				// A stage with no row loads as the default record, with state 1 and moves at
				// Integer.MAX_VALUE, so its first solve inserts a new row.
				if (rec.moves > solvedMovesCount && rec.state == 1) {
					// e.g. best 10, solved in 11 moves: the ratio 0.91 gives state 4, three stars.
					starState = StarCalculator.calculateStars(rec.bestMoves,
							solvedMovesCount);
					Log.i("Stars ", starState + "");
					rec.moves = solvedMovesCount;
					rec.state = starState;
					ScoreDatabase.insertRecord(database, rec,
							CATEGORIES[category]);
					refreshLevelIcons();

				}
				// solved another time
				else if (rec.moves > solvedMovesCount) {
					starState = StarCalculator.calculateStars(rec.bestMoves,
							solvedMovesCount);
					Log.i("Stars ", starState + "");
					rec.moves = solvedMovesCount;
					rec.state = starState;
					ScoreDatabase.updateRecord(database, rec,
							CATEGORIES[category]);
					refreshLevelIcons();
				}

			}

		}
	}

	@Override
	public void onClick(View v) {
		// Counts cells one-based alongside the loops, so at the tapped cell it equals
		// selectedLevel plus one.
		int levelNumber = 1;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				if (v.equals(levelViews[i][j])) {
					Intent intent = new Intent(this, SokobanGameActivity.class);
					// Kept for onActivityResult, which needs to know which stage the returning
					// result belongs to.
					selectedLevel = i * columnCount + j;
					int optimalSolutionLength = 0;
					StageRecord rec = ScoreDatabase.loadRecord(database,
							selectedLevel, CATEGORIES[category]);
					optimalSolutionLength = rec.bestMoves;
					intent.putExtra("com.dralavia.socoban.levelgroup",
							"microcosmos");
					intent.putExtra("com.dralavia.socoban.category",
							CATEGORIES[category]);
					// The level number is sent one-based as a string, e.g. stage 0 is sent as 1.
					intent.putExtra("com.dralavia.socoban.levelnum", ""
							+ levelNumber);
					intent.putExtra("com.dralavia.socoban.optimal.moves",
							optimalSolutionLength);

					startActivityForResult(intent, 1);

				}
				levelNumber++;
			}
		}
	}

	@Override
	protected void onDestroy() {
		database.close();
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.levels_port);

		category = 0;

		// The extra indexes CATEGORIES and defaults to 0 when absent; it must be 0 to 2 or the
		// first table lookup throws.
		category = getIntent().getIntExtra("com.dralavia.socoban.category", 0);

		levelViews = new TextView[rowCount][columnCount];

		dbHelper = new ScoreDatabase(this, CATEGORIES);

		// Opened once here and reused by every lookup until onDestroy.
		database = dbHelper.getWritableDatabase();

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Gretoon.ttf");

		int levelNumber = 1;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {

				levelViews[i][j] = (TextView) findViewById(levelViewIds[i][j]);
				levelViews[i][j].setTypeface(font);
				levelViews[i][j].setOnClickListener(this);
				levelViews[i][j].setGravity(Gravity.CENTER);
				// Tile labels are one-based, so stage index i*4+j shows as i*4+j+1.
				levelViews[i][j].setText("" + (levelNumber++));
				int state;
				state = ScoreDatabase.getState(database, i * columnCount + j,
						CATEGORIES[category]);
				switch (state) {
				case 0:
					levelViews[i][j].setBackgroundResource(levelIcons[0]);
					break;
				case 1:
					levelViews[i][j].setBackgroundResource(levelIcons[1]);
					break;
				case 2:
					// 1 star
					levelViews[i][j].setBackgroundResource(levelIcons[2]);
					break;
				case 3:
					// 2 stars
					levelViews[i][j].setBackgroundResource(levelIcons[3]);
					break;
				case 4:
					// 3 stars
					levelViews[i][j].setBackgroundResource(levelIcons[4]);
					break;
				}

			}
		}

	}
}
