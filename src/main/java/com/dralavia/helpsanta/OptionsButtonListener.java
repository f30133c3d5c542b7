/*
 * Plays the main menu's button sound, then opens the Options activity with the main menu as the
 * launching context.
 */
package com.dralavia.helpsanta;

import android.content.Intent;
import android.view.View;

class OptionsButtonListener implements View.OnClickListener {

    final Main_menu menu;

    OptionsButtonListener(Main_menu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.soundPlayer.playButton();
        Intent menuIntent;
	    menuIntent = new Intent(menu, com.dralavia.helpsanta.Options.class);
	    menu.startActivity(menuIntent);

    }
}
