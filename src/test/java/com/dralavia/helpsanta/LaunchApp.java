/*
 * Follows the chain of activities the launcher starts, building each one from the intent the
 * previous one sent. For each screen it prints the visible views as a flat, indented list.
 */
package com.dralavia.helpsanta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its Android host here, from the manifest's launcher activity, and
 * prints what each screen that opens shows. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// The games.url system property can override the more-games address before anything
		// launches.
		MoreGames.GAMES_URL = System.getProperty("games.url", "http://127.0.0.1:8642/helpsanta.php");
		Activity activity = AppHost.launch().get();
		print(activity);
		Intent next;
		// Only intents from the newest activity are read, so the loop ends at the first screen
		// that starts nothing during its setup.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			System.out.println("opened on top:");
			print(activity);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// Hidden views and all their children are skipped. Groups print no line of their own, and
		// their children keep the same indent, so the output stays flat.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		} else if (!(view instanceof ViewGroup)) {
			System.out.println(indent + view.getClass().getSimpleName());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
