/*
 * Covers the options screen and the rating prompt through the "SETTINGS" preferences: SOUND and
 * MUSIC from options, and rate and alreadyRated from RateManager. After pressing dialog buttons,
 * the prompt tests idle the main looper so the click handlers run. Only then do they check
 * preferences, started intents and toasts.
 */
package com.dralavia.helpsanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.dralavia.helpsanta.utility.RateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRatingTest {

	static final String STORE_PAGE = "market://details?id=com.dralavia.helpsanta";

	static SharedPreferences settings() {
		// Opens the same preference file the app uses, in private mode, and Robolectric clears it
		// between tests.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", 0);
	}

	Options openOptions(Main_menu main) {
		main.findViewById(R.id.options).performClick();
		return Robolectric.buildActivity(Options.class, AppHost.next(main, Options.class)).setup().get();
	}

	@Test
	public void optionsSaveMusicAndTheMenuFollowsIt() throws Exception {
		ActivityController<?> controller = AppHost.launch();
		Main_menu main = (Main_menu) controller.get();
		Options options = openOptions(main);
		CheckBox sound = (CheckBox) options.findViewById(R.id.chk_sound);
		// The box with id chk_vibrate holds the music setting, as the MUSIC key and the
		// musicCheckBox field show.
		CheckBox music = (CheckBox) options.findViewById(R.id.chk_vibrate);
		assertTrue(sound.isChecked());
		assertTrue(music.isChecked());
		music.setChecked(false);
		options.findViewById(R.id.settings_image_ok).performClick();
		assertTrue(options.isFinishing());
		assertFalse(settings().getBoolean("MUSIC", true));
		assertTrue(settings().getBoolean("SOUND", false));

		// After a full pause, stop, restart and resume, the menu leaves its music stopped.
		controller.pause().stop().restart().resume();
		assertFalse(main.mediaPlayer.isPlaying());
		assertFalse(openOptions(main).musicCheckBox.isChecked());
	}

	@Test
	public void optionsBackLeavesTheSettingsAsTheyWere() throws Exception {
		settings().edit().putBoolean("SOUND", false).commit();
		Options options = openOptions((Main_menu) AppHost.launch().get());
		assertFalse(options.soundCheckBox.isChecked());
		options.soundCheckBox.setChecked(true);
		options.musicCheckBox.setChecked(false);
		// Back saves nothing: SOUND stays false and MUSIC is never written.
		options.findViewById(R.id.settings_image_back).performClick();
		assertTrue(options.isFinishing());
		assertFalse(settings().getBoolean("SOUND", true));
		assertFalse(settings().contains("MUSIC"));
	}

	@Test
	public void levelSelectAsksForARatingOnTheSixthOpening() throws Exception {
		Main_menu main = (Main_menu) AppHost.launch().get();
		// Each opening builds a fresh level-pages screen from the start button's intent, and the
		// count carries over between them in preferences.
		for (int opening = 1; opening <= 5; opening++) {
			main.findViewById(R.id.startButton).performClick();
			Robolectric.buildActivity(Menu.class, AppHost.next(main, Menu.class)).setup();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		main.findViewById(R.id.startButton).performClick();
		Menu menu = Robolectric.buildActivity(Menu.class, AppHost.next(main, Menu.class)).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please rate!!!", shadowOf(dialog).getTitle());
		// Rating opens the app's store page and sets alreadyRated.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(STORE_PAGE, shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(settings().getBoolean("alreadyRated", false));
	}

	@Test
	public void ratePromptCountsOpeningsUntilRated() throws Exception {
		Main_menu main = (Main_menu) AppHost.launch().get();
		// Each call adds one to rate. From 4, the first call stores 5 and shows nothing, and the
		// second stores 6 and prompts; "not now" leaves it at 6.
		settings().edit().putInt("rate", 4).commit();
		RateManager.maybeShowRatePrompt(main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		RateManager.maybeShowRatePrompt(main);
		AlertDialog notNow = ShadowAlertDialog.getLatestAlertDialog();
		notNow.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(notNow.isShowing());
		assertFalse(settings().getBoolean("alreadyRated", false));
		assertEquals(6, settings().getInt("rate", 0));

		// A count of 10 brings a new prompt on the next call, so "not now" does not end the
		// prompts.
		settings().edit().putInt("rate", 10).commit();
		// With checkActivities on, starting an intent that no activity handles throws. The rate
		// button then shows "Cannot connect" and alreadyRated stays false.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RateManager.maybeShowRatePrompt(main);
		AlertDialog failing = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failing != notNow);
		failing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Cannot connect", ShadowToast.getTextOfLatestToast());
		assertFalse(settings().getBoolean("alreadyRated", false));

		// Once alreadyRated is set, no new dialog appears, even with a high count.
		settings().edit().putInt("rate", 15).putBoolean("alreadyRated", true).commit();
		RateManager.maybeShowRatePrompt(main);
		assertTrue(failing == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateButtonOpensTheStorePageOrSaysItCannot() throws Exception {
		Main_menu main = (Main_menu) AppHost.launch().get();
		// The rate button may start other intents too, so the loop keeps the last view intent it
		// finds.
		main.findViewById(R.id.rate).performClick();
		Intent intent, store = null;
		while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) store = intent;
		}
		assertEquals(STORE_PAGE, store.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.rate).performClick();
		assertEquals("Cannot connect", ShadowToast.getTextOfLatestToast());
	}
}
