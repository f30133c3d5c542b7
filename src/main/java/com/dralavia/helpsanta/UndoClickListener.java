/*
 * Undoes the last move, then schedules a board redraw and refreshes the view's labels.
 */
package com.dralavia.helpsanta;

import android.view.View;

class UndoClickListener implements View.OnClickListener {

    final SokobanGameActivity activity;

    UndoClickListener(SokobanGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.game.undo();
        activity.sokobanView.postInvalidate();
        activity.sokobanView.updateLabels();
    }
}
