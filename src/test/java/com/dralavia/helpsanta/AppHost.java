/*
 * Test helpers that stand in for a device. launch() registers media info for the tracks before the
 * launcher activity is built, then waits for its sound player. next() and play() drive navigation
 * and swipes. streamUrlContent() and loadSounds() adjust URL handling and the shadow sound pool
 * for the whole JVM and the shared player.
 */
package com.dralavia.helpsanta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dralavia.helpsanta.utility.SoundPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The part of Android that Robolectric leaves to the caller: the launcher's start, the music
 * tracks' media info (without it MediaPlayer.create gives null) and the sound pool's load
 * callbacks.
 */
final class AppHost {

	/**
	 * Any track the menu can pick must be listed here, or its player is created with no media
	 * info.
	 */
	static final int[] TRACKS = { R.raw.deck_the_halls, R.raw.jingle_bells,
			R.raw.we_wish_you_a_merry_christmas_64kb };
	/**
	 * loadSounds reports only these ids as loaded.
	 */
	static final int[] SOUNDS = { R.raw.push, R.raw.magic, R.raw.button_sound, R.raw.snow_walk,
			R.raw.bb };

	/** Starts the manifest's launcher activity as the launcher does. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int track : TRACKS) {
			// Each entry is keyed by the package's android.resource URI for the raw id.
			// MediaInfo(60000, 0) gives a 60 s duration and no preparation delay, and it is
			// registered before setup, because the menu's player is created during launch.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + track),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent's component decides which class is built, so the manifest's launcher
		// is followed as it stands.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
		Activity activity = controller.get();
		if (activity instanceof Main_menu) {
			long end = System.currentTimeMillis() + 10000;
			// Polls every 10 ms for up to 10 s until the menu's soundPlayer field is set. On
			// timeout it returns without failing, and the field stays null.
			while (((Main_menu) activity).soundPlayer == null && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
		}
		return controller;
	}

	/** The next activity started from an activity of the given class, passing over others. */
	static Intent next(Activity from, Class<?> type) {
		Intent intent;
		do {
			// Each call removes one intent from the shadow's started list, so skipped intents are
			// gone for later calls. Returns null once no intent of the type remains.
			intent = shadowOf(from).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/**
	 * Swipes across the board for each move, in the board's own directions (U, D, L, R): the
	 * view draws board rows across, so U and D are swipes left and right, L and R up and down.
	 */
	static void play(View view, String moves) {
		for (char move : moves.toCharArray()) {
			// 'D' moves +100 in x and 'U' -100 in x; 'R' moves +100 in y and 'L' -100 in y. Any
			// other char sends a tap with no movement.
			float dx = move == 'D' ? 100 : move == 'U' ? -100 : 0;
			float dy = move == 'R' ? 100 : move == 'L' ? -100 : 0;
			long t = SystemClock.uptimeMillis();
			float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
			// Down and up are sent 100 ms apart from the view's centre. For example, 'R' on a
			// 480x800 view goes from (240,400) to (240,500).
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		}
	}

	/**
	 * On Android URL.getContent() gives an image's bytes as a stream; the JDK's gives an image
	 * source. The factory can be set once a JVM, so a second call leaves it as it is.
	 */
	static void streamUrlContent() {
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	/** The shared sound pool, with every sample reported loaded as a device does. */
	static SoundPool loadSounds() throws Exception {
		// Called first so the singleton exists before its static soundPool field is read by
		// reflection.
		SoundPlayer.getInstance(RuntimeEnvironment.getApplication());
		Field field = SoundPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(null);
		Field ready = SoundPlayer.class.getDeclaredField("ready");
		ready.setAccessible(true);
		// The notifications are skipped when the instance's ready flag is already set.
		if (!ready.getBoolean(SoundPlayer.getInstance(null))) {
			for (int sound : SOUNDS) {
				shadowOf(pool).notifyResourceLoaded(sound, true);
			}
		}
		// Clears earlier plays so a test's asserts see only sounds played after this call.
		shadowOf(pool).clearPlayed();
		return pool;
	}
}
