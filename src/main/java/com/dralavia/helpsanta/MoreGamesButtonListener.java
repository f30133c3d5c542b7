/*
 * Plays the main menu's button sound, then starts the MoreGames activity with the main menu as the
 * launching context.
 */
package com.dralavia.helpsanta;

import android.content.Intent;
import android.view.View;

class MoreGamesButtonListener implements View.OnClickListener {

    final Main_menu menu;

    MoreGamesButtonListener(Main_menu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.soundPlayer.playButton();
        Intent menuIntent;
        menuIntent = new Intent(menu, com.dralavia.helpsanta.MoreGames.class);
        menu.startActivity(menuIntent);

    }
}
