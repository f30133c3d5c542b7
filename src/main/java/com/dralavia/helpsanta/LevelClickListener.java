/*
 * Opens the level whose 1-based number is the tapped TextView's text.
 */
package com.dralavia.helpsanta;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class LevelClickListener implements View.OnClickListener {
    final Menu menu;

    LevelClickListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // Text "3" gives levelIndex 2, since openLevel takes a 0-based index.
        int levelIndex=Integer.parseInt(((TextView)view).getText().toString())-1;
        Log.i("Starting Level : ",""+levelIndex);
        menu.openLevel(levelIndex);
    }
}
