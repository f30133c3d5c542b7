/*
 * isLoaded always returns false; other methods are empty.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's full-screen ad. There is no ad network here, so it never loads and
 * show does nothing.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
