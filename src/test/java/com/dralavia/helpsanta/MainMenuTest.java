/*
 * Launches the app through AppHost and checks the main menu. It covers the buttons and ad view,
 * the looping music through pause, stop and restart, the ad page the menu starts, and back.
 */
package com.dralavia.helpsanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void startShowsMenuPlaysMusicAndOpensFirstPageAd() throws Exception {
		ActivityController<?> controller = AppHost.launch();
		Main_menu menu = (Main_menu) controller.get();

		assertEquals("Start", ((Button) menu.findViewById(R.id.startButton)).getText());
		assertEquals("Options", ((Button) menu.findViewById(R.id.options)).getText());
		assertEquals("More games", ((Button) menu.findViewById(R.id.more_games)).getText());
		assertEquals("Rate", ((Button) menu.findViewById(R.id.rate)).getText());
		assertTrue(menu.findViewById(R.id.adView) instanceof AdView);

		// The track may be any of the three, so each one passes.
		int track = shadowOf(menu.mediaPlayer).getSourceResId();
		assertTrue(track == R.raw.deck_the_halls || track == R.raw.jingle_bells
				|| track == R.raw.we_wish_you_a_merry_christmas_64kb);
		assertTrue(menu.mediaPlayer.isLooping());
		assertEquals(State.STARTED, shadowOf(menu.mediaPlayer).getState());
		controller.pause();
		assertEquals(State.PAUSED, shadowOf(menu.mediaPlayer).getState());
		MediaPlayer first = menu.mediaPlayer;
		// Stop leaves the first player in END and restart gives a new one, so the old reference is
		// kept to check it.
		controller.stop().restart().resume();
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(State.STARTED, shadowOf(menu.mediaPlayer).getState());

		// The ad page was started for a result during launch and is still queued after the
		// restarts.
		Intent ad = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(FirstPageAd.class.getName(), ad.getComponent().getClassName());
		FirstPageAd page = Robolectric.buildActivity(FirstPageAd.class, ad).setup().get();
		page.findViewById(R.id.close).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void backLeavesTheApp() throws Exception {
		Main_menu menu = (Main_menu) AppHost.launch().get();
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}
}
