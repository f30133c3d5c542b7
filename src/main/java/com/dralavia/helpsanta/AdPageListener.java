/*
 * Reloads the banner ad each time the menu's pager selects a new page. It finds adView inside
 * menu.pageView on every selection, and the scroll callbacks do nothing.
 */
package com.dralavia.helpsanta;

import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

class AdPageListener implements ViewPager.OnPageChangeListener {
    final Menu menu;

    AdPageListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        AdView adView = (AdView) menu.pageView.findViewById(R.id.adView);
        // A fresh request is built per selection and marks the emulator as a test device.
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }
}
