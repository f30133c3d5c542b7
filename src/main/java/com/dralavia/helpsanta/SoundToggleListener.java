/*
 * Flips the stored sound setting from the game screen, swaps the button icon to match, and has the
 * view reload the setting.
 */
package com.dralavia.helpsanta;

import android.content.SharedPreferences;
import android.view.View;

class SoundToggleListener implements View.OnClickListener {

    final SokobanGameActivity activity;

    SoundToggleListener(SokobanGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.prefs = activity.getSharedPreferences(SokobanGameActivity.PREFS_NAME, activity.mode);
        // The stored value, defaulting to true, decides the direction: true switches sound off and
        // shows the sound_off icon.
        activity.soundOn = activity.prefs.getBoolean(SokobanGameActivity.SOUND_KEY,true);
        SharedPreferences.Editor editor = activity.prefs.edit();
        if(activity.soundOn){
            activity.soundButton.setBackgroundResource(R.drawable.sound_off);
            editor.putBoolean(SokobanGameActivity.SOUND_KEY,false);
        }else{
            activity.soundButton.setBackgroundResource(R.drawable.soundon);
            editor.putBoolean(SokobanGameActivity.SOUND_KEY,true);
        }
        editor.commit();
        // This runs after commit, so loadSoundSetting reads the new value.
        activity.sokobanView.loadSoundSetting();
    }
}
