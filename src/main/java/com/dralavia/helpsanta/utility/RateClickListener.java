/*
 * Handles the rate button of the rating dialog. It opens this package's store page, records that
 * the user rated so RateManager stops asking, and logs an analytics event through RateManager's
 * shared static fields.
 */
package com.dralavia.helpsanta.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class RateClickListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final SharedPreferences.Editor editor;

	RateClickListener(Activity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	public void onClick(DialogInterface dialogInterface, int id) {
		try {
			String mPackage = activity.getPackageName();
			// If starting the store page throws, as when no app handles the market URI, the flag
			// is not saved and the toast appears instead, so the prompt can come back.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ mPackage)));
			editor.putBoolean("alreadyRated", true);
			editor.commit();
			RateManager.analytics = GoogleAnalytics.getInstance(activity);
			RateManager.tracker = RateManager.analytics.getTracker("UA-XXXXXXXX-X");
			RateManager.tracker.sendEvent("Rate pressed", "rate pressed", "rate pressed", 1L);
			
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "Cannot connect",
					Toast.LENGTH_SHORT).show();
		}
	}
	

}
