/*
 * Plays the button sound, then opens the level menu activity from the main menu.
 */
package com.dralavia.helpsanta;

import android.content.Intent;
import android.view.View;

class MenuButtonListener implements View.OnClickListener {
    final Main_menu menu;

    MenuButtonListener(Main_menu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.soundPlayer.playButton();
        Intent menuIntent;
	    // The fully qualified name selects the app's Menu activity, not android.view.Menu.
	    menuIntent = new Intent(menu, com.dralavia.helpsanta.Menu.class);
	    menu.startActivity(menuIntent);
    }
}
