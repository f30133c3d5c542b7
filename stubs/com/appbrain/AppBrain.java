/*
 * A shared AdService is returned; init does nothing.
 */
package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the app-promotion SDK: init(context) initialises it at start, and getAds() hands
 * back its ad service, whose showInterstitial(context) asks for an interstitial that never shows
 * here.
 */
public class AppBrain {

	private static final AdService adService = new AdService();

	public static void init(Context context) {
	}

	public static AdService getAds() {
		return adService;
	}

	public static class AdService {

		public boolean showInterstitial(Context context) {
			return false;
		}
	}
}
