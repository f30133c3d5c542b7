/*
 * Settings screen that reads the sound and music flags from the private SETTINGS preferences and
 * shows them in two check boxes. Each flag defaults to checked when it has not been saved yet. The
 * back and OK images get listeners built with this activity, which can reach its package-visible
 * fields.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;

public class Options extends Activity {

    private static String PREFS_NAME = "SETTINGS";
    /**
     * These key names match the ones SokobanGameActivity and SokobanView read, so a saved sound
     * flag reaches the game.
     */
    static String SOUND_KEY = "SOUND";
    static String MUSIC_KEY = "MUSIC";
    CheckBox soundCheckBox, musicCheckBox;
    boolean soundOn;
    private boolean musicOn;


    Activity activity;

    SharedPreferences prefs;
    private int mode = Activity.MODE_PRIVATE;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.options);
        setTitle("Settings");
        ImageView back = (ImageView) findViewById(R.id.settings_image_back);
        ImageView ok = (ImageView) findViewById(R.id.settings_image_ok);
        soundCheckBox = (CheckBox) findViewById(R.id.chk_sound);
        musicCheckBox = (CheckBox) findViewById(R.id.chk_vibrate);
        back.setOnClickListener(new OptionsCloseListener(this));
        ok.setOnClickListener(new OptionsSaveListener(this));

        // Get from the SharedPreferences
        prefs = getSharedPreferences(PREFS_NAME, mode);
        // A missing key reads as true, so on first launch both boxes show as checked.
        soundOn   = prefs.getBoolean(SOUND_KEY, true);
        musicOn = prefs.getBoolean(MUSIC_KEY, true);

        // Show them in the check boxes
        soundCheckBox.setChecked(soundOn);
        musicCheckBox.setChecked(musicOn);

    }

}
