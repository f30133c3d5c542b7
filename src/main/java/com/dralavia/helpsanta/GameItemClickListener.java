/*
 * Opens the tapped game's link in a viewer. The clicked position indexes games.gameItems, that
 * entry's game_link becomes the VIEW intent's data, and the MoreGames activity starts it.
 */
package com.dralavia.helpsanta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    final MoreGames games;

    GameItemClickListener(MoreGames games) {
        this.games = games;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        // Assumes list positions follow gameItems order.
        viewIntent.setData(Uri.parse(games.gameItems.get(position).get("game_link")));
        games.startActivity(viewIntent);

    }
}
