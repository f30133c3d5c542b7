/*
 * Counts calls in the SETTINGS preferences under rate and shows a rating dialog on some of them
 * until the user has rated. The rate button's listener saves alreadyRated through the same editor
 * passed to it, while the not-now button only closes the dialog.
 */
package com.dralavia.helpsanta.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.dralavia.helpsanta.R;

public class RateManager {

	private static int PREFS_MODE = Context.MODE_PRIVATE;
	private static String PREFS_NAME = "SETTINGS";
	static SharedPreferences prefs;
	static Tracker tracker;
	static GoogleAnalytics analytics;

	public static void maybeShowRatePrompt(final Activity activity) {

		prefs = activity.getSharedPreferences(PREFS_NAME, PREFS_MODE);
		SharedPreferences.Editor editor = prefs.edit();

		// The count is read before it is incremented, so the prompt appears on the 6th, 11th and
		// 16th calls and so on, when the stored value is 5, 10 or 15.
		if (prefs.getInt("rate", 0) != 0 && prefs.getInt("rate", 0) % 5 == 0) {

			if (!prefs.getBoolean("alreadyRated", false)) {

				analytics = GoogleAnalytics.getInstance(activity);
				tracker = analytics.getTracker("UA-XXXXXXXX-X");
				tracker.sendEvent("Rate Request", "Rate Request", "Rate Request", 1L);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setTitle("Please rate!!!");

				builder.setMessage(activity.getString(R.string.rate_text));
				builder.setPositiveButton("Rate",
						new RateClickListener(activity, editor));
				builder.setNegativeButton("Not now", new DismissClickListener());
				builder.show();

			}
		}
		// Incremented on every call, whether or not the dialog was shown.
		editor.putInt("rate", prefs.getInt("rate", 0) + 1);
		editor.commit();
	}

}
