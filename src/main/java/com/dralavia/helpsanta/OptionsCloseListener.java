/*
 * Closes the options screen by finishing options.activity without writing any preferences.
 */
package com.dralavia.helpsanta;

import android.view.View;

class OptionsCloseListener implements View.OnClickListener {

    final Options options;

    OptionsCloseListener(Options options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        options.activity.finish();
    }
}
