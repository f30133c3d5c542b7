/*
 * Starts the main menu's media player once preparation completes, using menu.mediaPlayer rather
 * than the mp argument.
 */
package com.dralavia.helpsanta;

import android.media.MediaPlayer;
import android.util.Log;

class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    final Main_menu menu;

    SoundPreparedListener(Main_menu menu) {
        this.menu = menu;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("Playing sound", " ");
        menu.mediaPlayer.start();
    }
}
