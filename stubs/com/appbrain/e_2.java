package com.appbrain;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app-promotion SDK, under the name the main menu calls: a(context) initialises
 * it at start, and a() hands back its ad service, whose a(activity) asks for an interstitial that
 * never shows here.
 */
public class e_2 {

	private static final AdService adService = new AdService();

	public static void a(Context context) {
	}

	public static AdService a() {
		return adService;
	}

	public static class AdService {

		public boolean a(Activity activity) {
			return false;
		}
	}
}
