/*
 * Shows the ad layout, requests a banner with the emulator registered as a test device, and hooks
 * up its close button.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Ad page shown over the main menu at start. Its close button returns to the menu.
 */
public class FirstPageAd extends Activity {

	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page_ad);
		activity = this;

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		// The listener is given this activity; after a click the page is finishing, as the menu
		// test checks.
		findViewById(R.id.close).setOnClickListener(new FirstPageAdCloseListener(this));
	}
}
