/*
 * Saves the options screen's music and sound checkbox states to its SharedPreferences, then
 * finishes the screen.
 */
package com.dralavia.helpsanta;

import android.content.SharedPreferences;
import android.view.View;

class OptionsSaveListener implements View.OnClickListener {

    final Options options;

    OptionsSaveListener(Options options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        // soundOn is refreshed from the value stored before this save, defaulting to true, not
        // from the new checkbox state.
        options.soundOn = options.prefs.getBoolean(Options.SOUND_KEY, true);
        SharedPreferences.Editor editor = options.prefs.edit();
        boolean music, sound;
        music = options.musicCheckBox.isChecked();
        sound = options.soundCheckBox.isChecked();
        editor.putBoolean(Options.SOUND_KEY, sound);
        editor.putBoolean(Options.MUSIC_KEY, music);
        editor.commit();
        options.activity.finish();
    }
}
