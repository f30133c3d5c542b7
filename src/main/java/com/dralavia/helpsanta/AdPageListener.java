package com.dralavia.helpsanta;

import android.support.v4.view.bv;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

class AdPageListener implements bv {
    final Menu menu;

    AdPageListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void a(int i, float v, int i1) {
    }

    /**
     * Only this one of the three callbacks acts; the others are empty.
     */
    @Override
    public void a(int i) {
        // The view under R.id.adView must be an AdView, or the cast throws.
        AdView adView = (AdView) menu.pageView.findViewById(R.id.adView);
        adView.a(new d_2().b(b_2.a).a());
    }
}
