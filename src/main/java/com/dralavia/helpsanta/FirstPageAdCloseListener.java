/*
 * Click listener that finishes the activity held by the given FirstPageAd when its view is tapped.
 */
package com.dralavia.helpsanta;

import android.view.View;

class FirstPageAdCloseListener implements View.OnClickListener {

    final FirstPageAd firstPageAd;

    FirstPageAdCloseListener(FirstPageAd firstPageAd) {
        this.firstPageAd = firstPageAd;
    }

    @Override
    public void onClick(View v) {
        firstPageAd.activity.finish();
    }
}
