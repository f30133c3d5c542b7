package com.dralavia.helpsanta;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per name in gameNames. Position also indexes gameItems and gameIcons, so the three lists
 * must have the same length and order.
 */
class GameListAdapter extends ArrayAdapter<String> {
    final LoadGamesTask task;

    GameListAdapter(LoadGamesTask task) {
        super(task.games, R.layout.list_item, R.id.game_name, task.games.gameNames);
        this.task = task;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ImageView view = (ImageView) row.findViewById(R.id.icon);
        TextView descr = (TextView) row.findViewById(R.id.game_descr);
        descr.setText(task.games.gameItems.get(position).get("game_desc"));
        // A null drawable from a failed download leaves the row without an icon.
        view.setImageDrawable(task.games.gameIcons.get(position));
        return row;
    }
}
