/*
 * Restarts the current game, then schedules a board redraw and refreshes the view's labels.
 */
package com.dralavia.helpsanta;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final SokobanGameActivity activity;

    ResetClickListener(SokobanGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.game.restart();
        activity.sokobanView.postInvalidate();
        activity.sokobanView.updateLabels();
    }
}
