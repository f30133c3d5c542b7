/*
 * Drives the game through its screens as a user would. The main menu's start button leads to the
 * level pages, and a level cell starts the game for a result. Swipes from AppHost.play move Santa,
 * and solving hands over to the result dialog, whose stored score then shows on the level pages.
 * Helpers build each screen from the intent the previous one started, so the tests follow the
 * app's own navigation. Board cells are bit sets, as LevelLoaderTest counts them: 1 is Santa, 2 a
 * present and 8 a target, so 10 is a present on a target.
 */
package com.dralavia.helpsanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.helpsanta.sokoban.Direction;
import com.dralavia.helpsanta.utility.Finish_dialog;
import com.dralavia.helpsanta.utility.Levels;
import com.dralavia.helpsanta.utility.ScoreDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Level 1's four pushes: walk left, push down, walk round, push left three times. */
	static final String SOLVE_LEVEL_1 = "LDRDLLL";

	/**
	 * Gives the drawable resource id that a view's background was created from, so tests compare
	 * ids rather than pixels.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Goes through the launcher so the level pages get the exact intent the start button sent.
	 */
	ActivityController<Menu> openMenu() throws Exception {
		Main_menu main = (Main_menu) AppHost.launch().get();
		main.findViewById(R.id.startButton).performClick();
		return Robolectric.buildActivity(Menu.class, AppHost.next(main, Menu.class)).setup();
	}

	/**
	 * Searches only the pages the pager has created around its current item, matching on the first
	 * cell's label. For example, "61" finds page 4 once the pager has moved there; a page not
	 * created yet fails.
	 */
	View page(ViewPager pager, String firstCell) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.imageView00)).getText().equals(firstCell)) return page;
		}
		throw new AssertionError("no page starting at level " + firstCell);
	}

	SokobanGameActivity openGame(android.app.Activity from) {
		// Takes the next activity started for a result and fails unless it is the game.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(SokobanGameActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SokobanGameActivity.class, intent).setup().get();
	}

	SokobanGameActivity openLevel1() throws Exception {
		Menu menu = openMenu().get();
		page(pager(menu), "1").findViewById(R.id.imageView00).performClick();
		return openGame(menu);
	}

	static ViewPager pager(Menu menu) {
		// Relies on the pager being the first child of the activity's content frame.
		return (ViewPager) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void levelSelectPagesThroughEightyLevels() throws Exception {
		Menu menu = openMenu().get();
		ViewPager pager = pager(menu);
		assertEquals(4, pager.getAdapter().getCount());
		View first = page(pager, "1");
		assertEquals("20", ((TextView) first.findViewById(R.id.imageView43)).getText());
		assertEquals("Page 1", ((TextView) first.findViewById(R.id.text_page)).getText());
		assertEquals(4, ((LinearLayout) first.findViewById(R.id.linlaLikes)).getChildCount());
		assertEquals(R.drawable.level_icon, background(first.findViewById(R.id.imageView00)));
		// Moving to the last page makes the pager create it; before this, looking up page "61"
		// would fail.
		pager.setCurrentItem(3);
		View last = page(pager, "61");
		assertEquals("80", ((TextView) last.findViewById(R.id.imageView43)).getText());
		assertEquals("Page 4", ((TextView) last.findViewById(R.id.text_page)).getText());
	}

	@Test
	public void levelCellOpensThatLevelWithItsLabels() throws Exception {
		Menu menu = openMenu().get();
		// On page 1, imageView13 is the cell for level 8, as the "Level :8" label shows.
		page(pager(menu), "1").findViewById(R.id.imageView13).performClick();
		SokobanGameActivity game = openGame(menu);
		assertEquals("Optimal: 16", text(game, R.id.optimalPushes));
		assertEquals("Pushes: 0", text(game, R.id.madePushes));
		assertEquals("Level :8", text(game, R.id.madeMoves));
		assertEquals(R.drawable.soundon, background(game.findViewById(R.id.sound_on_off)));
		// The value 1 at row 5, column 7 is Santa alone; the value 2 at row 5, column 2 is a
		// present off a target.
		assertEquals(1, game.game.getCell(5, 7));
		assertEquals(2, game.game.getCell(5, 2));
	}

	@Test
	public void swipesWalkAndPushWithTheirSounds() throws Exception {
		SokobanGameActivity game = openLevel1();
		// Loaded after the game opens, which also clears earlier plays, so only the swipes' sounds
		// are checked.
		SoundPool pool = AppHost.loadSounds();
		// After 'U', Santa is still at (1,5) and no walk sound has played; the 'L' that follows
		// moves him and plays it.
		AppHost.play(game.sokobanView, "U");
		assertEquals(1, game.game.getCell(1, 5));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.snow_walk));
		AppHost.play(game.sokobanView, "L");
		assertEquals(1, game.game.getCell(1, 4));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.snow_walk));
		// 'D' pushes the present down to (3,4). That counts one push and plays the push sound, but
		// no magic, since the present is not on a target.
		AppHost.play(game.sokobanView, "D");
		assertEquals(2, game.game.getCell(3, 4));
		assertEquals(Direction.DOWN, game.game.getLastDirection());
		assertEquals("Pushes: 1", text(game, R.id.madePushes));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.push));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.magic));
		AppHost.play(game.sokobanView, "RDLLL");
		// 10 is present (2) plus target (8), so the last 'L' leaves a present on the target at
		// (3,1), and magic plays.
		assertEquals(10, game.game.getCell(3, 1));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.magic));
	}

	@Test
	public void undoAndRestartTakeBackPushes() throws Exception {
		SokobanGameActivity game = openLevel1();
		// "LDRDL" makes two pushes. Undo reverts only the last one, leaving the present at (3,4)
		// with Santa beside it at (3,5).
		AppHost.play(game.sokobanView, "LDRDL");
		assertEquals("Pushes: 2", text(game, R.id.madePushes));
		game.findViewById(R.id.undoButton).performClick();
		assertEquals("Pushes: 1", text(game, R.id.madePushes));
		assertEquals(2, game.game.getCell(3, 4));
		assertEquals(1, game.game.getCell(3, 5));
		AppHost.play(game.sokobanView, "L");
		// Restart zeroes the count and resets the cells, including the move made after the undo.
		game.findViewById(R.id.restartButton).performClick();
		assertEquals("Pushes: 0", text(game, R.id.madePushes));
		assertEquals(2, game.game.getCell(2, 4));
		assertEquals(1, game.game.getCell(1, 4));
	}

	@Test
	public void soundButtonFlipsTheSettingAndTheBoardFollows() throws Exception {
		SokobanGameActivity game = openLevel1();
		SoundPool pool = AppHost.loadSounds();
		View button = game.findViewById(R.id.sound_on_off);
		// The game writes its sound setting to the same "SETTINGS" SOUND key that the options
		// screen uses.
		SharedPreferences prefs = game.getSharedPreferences("SETTINGS", 0);
		button.performClick();
		assertFalse(prefs.getBoolean("SOUND", true));
		assertEquals(R.drawable.sound_off, background(button));
		// With sound off, neither a walk nor a push plays anything.
		AppHost.play(game.sokobanView, "LD");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.snow_walk));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.push));
		button.performClick();
		assertTrue(prefs.getBoolean("SOUND", false));
		assertEquals(R.drawable.soundon, background(button));
		AppHost.play(game.sokobanView, "R");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.snow_walk));
		button.performClick();
		// LD, R and DLLL together make SOLVE_LEVEL_1. Turning sound off just before the final
		// pushes sends IsSoundOn false to the result screen.
		AppHost.play(game.sokobanView, "DLLL");
		assertFalse(shadowOf(game).getNextStartedActivityForResult().intent.getBooleanExtra("IsSoundOn", true));
	}

	@Test
	public void solvingShowsStarsStoresTheScoreAndOpensTheNextLevel() throws Exception {
		ActivityController<Menu> menuController = openMenu();
		Menu menu = menuController.get();
		page(pager(menu), "1").findViewById(R.id.imageView00).performClick();
		SokobanGameActivity game = openGame(menu);
		AppHost.play(game.sokobanView, SOLVE_LEVEL_1);

		Intent result = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Finish_dialog.class.getName(), result.getComponent().getClassName());
		Finish_dialog dialog = Robolectric.buildActivity(Finish_dialog.class, result).setup().get();
		// Solving level 1 in its four pushes earns three stars.
		assertEquals(3, ((LinearLayout) dialog.findViewById(R.id.stars_layout)).getChildCount());
		assertEquals("Great!\n You have passed the level", text(dialog, R.id.win_text));

		dialog.findViewById(R.id.next).performClick();
		Intent next = shadowOf(dialog).getNextStartedActivityForResult().intent;
		// The level extra is a string, one more than the level just solved.
		assertEquals("2", next.getStringExtra("com.dralavia.socoban.levelnum"));
		assertTrue(dialog.isFinishing());

		// Level 1's icon only changes after a pause and resume, so the menu reads the stored
		// scores again on resume.
		menuController.pause().resume();
		assertEquals(R.drawable.level_icon_stars_3,
				background(page(pager(menu), "1").findViewById(R.id.imageView00)));
	}

	@Test
	public void resultScreenKeepsABetterScoreAndEndsAfterTheLastLevel() throws Exception {
		SoundPool pool = AppHost.loadSounds();
		// Level 80 in 40 pushes gives two stars. With sound off, the delayed "bb" sound has not
		// played even after 2 s of looper time.
		Finish_dialog first = finish(80, 40, false);
		assertEquals(2, ((LinearLayout) first.findViewById(R.id.stars_layout)).getChildCount());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.bb));

		// 50 pushes is worse than the stored 40, so the stored score stays and the text says so.
		Finish_dialog worse = finish(80, 50, true);
		assertEquals("Level passed\nYour result \n is not changed", text(worse, R.id.win_text));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bb));
		// Level 80 is the last level, so next shows the end text and starts nothing.
		worse.findViewById(R.id.next).performClick();
		assertEquals("No more levels.You have passed all the levels", text(worse, R.id.win_text));
		assertEquals(null, shadowOf(worse).getNextStartedActivity());

		Finish_dialog replay = finish(80, 50, true);
		replay.findViewById(R.id.replay).performClick();
		assertEquals("80", shadowOf(replay).getNextStartedActivityForResult().intent
				.getStringExtra("com.dralavia.socoban.levelnum"));

		Finish_dialog back = finish(80, 50, true);
		// Back sets RESULT_OK for the activity that started the dialog, then finishes.
		back.onBackPressed();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(back).getResultCode());
		assertTrue(back.isFinishing());

		SQLiteDatabase db = new ScoreDatabase(back, Levels.CATEGORIES).getWritableDatabase();
		// Levels are stored from row 0, so level 80 is row 79; it still holds the better score of
		// 40.
		assertEquals(40, ScoreDatabase.loadRecord(db, 79, "CAT1").moves);
		assertEquals(3, ScoreDatabase.getState(db, 79, "CAT1"));
	}

	@Test
	public void aSecondCategoryKeepsItsScoresAndItsNextLevel() throws Exception {
		// Category extra 1 becomes group "CAT2" in the next intent, while the default path uses
		// "CAT1", so category indexes count from 0.
		ActivityController<Menu> menuController = Robolectric.buildActivity(Menu.class,
				new Intent().putExtra("com.dralavia.socoban.category", 1)).setup();
		Menu menu = menuController.get();
		page(pager(menu), "1").findViewById(R.id.imageView00).performClick();
		SokobanGameActivity game = openGame(menu);
		AppHost.play(game.sokobanView, SOLVE_LEVEL_1);
		Finish_dialog dialog = Robolectric.buildActivity(Finish_dialog.class,
				shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
		dialog.findViewById(R.id.next).performClick();
		assertEquals("CAT2", shadowOf(dialog).getNextStartedActivityForResult().intent
				.getStringExtra("com.dralavia.socoban.category"));
		menuController.pause().resume();
		// The stored score for this category alone is enough to give its level 1 the three-star
		// icon.
		assertEquals(R.drawable.level_icon_stars_3,
				background(page(pager(menu), "1").findViewById(R.id.imageView00)));
	}

	/**
	 * Builds the result screen straight from the extras it reads: level number, group name, push
	 * count under the moves key, and the sound flag.
	 */
	static Finish_dialog finish(int level, int pushes, boolean sound) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Finish_dialog.class)
				.putExtra("CurrentLevel", level).putExtra("CurrentGroup", "CAT1")
				.putExtra("com.dralavia.socoban.solved.game.moves", pushes).putExtra("IsSoundOn", sound);
		return Robolectric.buildActivity(Finish_dialog.class, intent).setup().get();
	}

	@Test
	public void levelsScreenOpensALevelThatCanBeSolved() throws Exception {
		// Built directly, without going through the menu; its first cell starts level 1 for a
		// result, as the pager's cells do.
		Levels levels = Robolectric.buildActivity(Levels.class).setup().get();
		assertEquals("20", text(levels, R.id.imageView43));
		assertEquals(R.drawable.level_icon, background(levels.findViewById(R.id.imageView00)));
		levels.findViewById(R.id.imageView00).performClick();
		SokobanGameActivity game = openGame(levels);
		AppHost.play(game.sokobanView, SOLVE_LEVEL_1);
		Intent result = shadowOf(game).getNextStartedActivityForResult().intent;
		Finish_dialog dialog = Robolectric.buildActivity(Finish_dialog.class, result).setup().get();
		SQLiteDatabase db = new ScoreDatabase(dialog, Levels.CATEGORIES).getWritableDatabase();
		// No dialog button is pressed, so the solve is stored while the dialog is set up.
		assertEquals(4, ScoreDatabase.getState(db, 0, "CAT1"));
	}

	@Test
	public void startingScreenDrawsItsWholeLevel() {
		SokobanStartingActivity start = Robolectric.buildActivity(SokobanStartingActivity.class).setup().get();
		View view = ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		// Draws the view into a bitmap so the colours at cell centres can be compared.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// 7 board rows across, 6 columns down
		int cell = Math.min(view.getHeight() / 6, view.getWidth() / 7);
		// The board is centred across the view, so the left margin is half the spare width. For
		// example, a 480x800 view gives cell = min(133, 68) = 68 and offset (480 − 476) / 2 = 2.
		int offsetX = (view.getWidth() - 7 * cell) / 2;
		// Takes the centre of the top-left cell as the wall colour. Two cells on the right edge
		// must match it, and the centre cell at column 3, row 3 must not.
		int wall = bitmap.getPixel(offsetX + cell / 2, cell / 2);
		assertEquals(wall, bitmap.getPixel(offsetX + 6 * cell + cell / 2, cell / 2));
		assertEquals(wall, bitmap.getPixel(offsetX + 6 * cell + cell / 2, 3 * cell + cell / 2));
		assertTrue(wall != bitmap.getPixel(offsetX + 3 * cell + cell / 2, 3 * cell + cell / 2));
	}
}
