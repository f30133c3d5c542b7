/*
 * Game screen for one level. onCreate reads the level group, category, level number and optimal
 * move count from the intent extras, binds the labels, loads an ad and sends an analytics event.
 * It then calls loadLevel to read the grid asset and build a SokobanBoard. The board goes to the
 * SokobanView from the layout, which also gets this activity for label updates and the finish
 * dialog. The screen closes when the asset fails to load or when the finish dialog returns OK.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.dralavia.helpsanta.sokoban.SokobanBoard;

public class SokobanGameActivity extends Activity {
    private TextView levelNumberView, madePushesView, optimalPushesView;
    private Button undoButton, restartButton;
    SokobanView sokobanView;
    private String levelNum;
    private String category, levelGroup;
    private int optimalMoves;
    /**
     * Must equal finishRequestCode in SokobanView (both are 5), or a finished level will not close
     * this screen.
     */
    private int FINISH_REQUEST_CODE = 5;
    /**
     * These are static, so every instance shares one tracker, and each onCreate replaces it.
     */
    private static Tracker tracker;
    private static GoogleAnalytics analytics;
    private Typeface typeface;
    Button soundButton;
    boolean soundOn;
    /**
     * Uses the same preference file and sound key as Options and SokobanView.
     */
    static String PREFS_NAME = "SETTINGS";
    static String SOUND_KEY = "SOUND";
    private static String MUSIC_KEY = "MUSIC";
    SharedPreferences prefs;
    int mode = Activity.MODE_PRIVATE;

    SokobanBoard game;

    /**
     * Builds the asset path from the group and the number; for example, group "easy" and number
     * "3" give "levels/easy/3.sok". On success, the loader's row and column counts size the board
     * and all three labels are filled in. On failure, the activity is finished.
     */
    private void loadLevel() {

        LevelLoader levelLoader = new LevelLoader(this, "levels/"+levelGroup+"/"+levelNum + ".sok");
        Log.i("FILENAME= ", "\\levels\\" 	+levelGroup+"\\"+ levelNum + ".txt");
        if (levelLoader.load()) {
            gameWidth = levelLoader.getColumns();
            gameHeight = levelLoader.getRows();
            game = new SokobanBoard(gameHeight, gameWidth,
                    levelLoader.getGrid(), optimalMoves);
            // setOptimalLabel must run first. It creates the typeface that the pushes and level
            // labels then reuse.
            setOptimalLabel("Optimal: " + game.getOptimalMoves());
            setPushesLabel("Pushes: " + game.getPushCount());
            setLevelNumberLabel("Level :" + levelNum);

            // Logging
            Log.i("gameWidth = ", gameWidth + "");
            Log.i("gameHeight = ", gameHeight + "");
        } else {
            finish();
        }
    }

    /**
     * Column and row counts of the loaded level; both stay 0 if loading fails.
     */
    private int gameWidth = 0;
    private int gameHeight = 0;


    /**
     * SokobanView reads this when it opens the finish dialog and parses it there as an integer.
     */
    public String getLevelNum() {
        return levelNum;
    }


    public void setOptimalLabel(String string) {
        typeface = Typeface.createFromAsset(getAssets(),"fonts/Gretoon.ttf");
        optimalPushesView.setTypeface(typeface);
        optimalPushesView.setText (string);

    }

    public String getCategory() {
        return category;
    }


    public void setPushesLabel(String string) {
        madePushesView.setTypeface(typeface);
        madePushesView.setText(string);
    }


    public void setLevelNumberLabel(String string) {
        levelNumberView.setTypeface(typeface);
        levelNumberView.setText(string);
    }

    // Result of the finish dialog: close the game activity when it returns OK
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FINISH_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry these extras, because getExtras returns null when there
        // are none. A missing optimal count reads as 0.
        Bundle extras=getIntent().getExtras();
        levelGroup=extras.getString("com.dralavia.socoban.levelgroup");
        category=extras.getString("com.dralavia.socoban.category");
        levelNum=extras.getString("com.dralavia.socoban.levelnum");
        optimalMoves=extras.getInt("com.dralavia.socoban.optimal.moves");

        setContentView(R.layout.game_layout);
        // The label views must be bound before loadLevel runs, since loadLevel writes to them.
        levelNumberView = (TextView) findViewById(R.id.madeMoves);
        madePushesView = (TextView) findViewById(R.id.madePushes);
        optimalPushesView = (TextView) findViewById(R.id.optimalPushes);
        soundButton     = (Button) findViewById(R.id.sound_on_off);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        // The ad request marks the emulator as a test device.
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.getTracker("UA-XXXXXXXX-X");

        tracker.sendEvent("Playing now",
                "Playing now",
                "Playing now", 1L);
        // Must run before setGame below, because this call creates the board.
        loadLevel();
        typeface = Typeface.createFromAsset(getAssets(),"fonts/Gretoon.ttf");

        sokobanView = (SokobanView) findViewById(R.id.view);
        // setGame comes before setParentActivity. The view needs the board for its grid size, and
        // then the activity for labels, sound and the finish dialog.
        sokobanView.setGame(game);
        sokobanView.setParentActivity(this);

        restartButton = (Button) findViewById(R.id.restartButton);
        undoButton = (Button) findViewById(R.id.undoButton);
        prefs=getSharedPreferences(PREFS_NAME,mode);
        soundOn=prefs.getBoolean(SOUND_KEY,true);
        // The button image reflects the saved sound flag, which counts as on when absent.
        if(soundOn){
            soundButton.setBackgroundResource(R.drawable.soundon);
        } else{
            soundButton.setBackgroundResource(R.drawable.sound_off);
        }
        /** Listeners. */
        restartButton.setOnClickListener(
                new ResetClickListener(this)
        );
        undoButton.setOnClickListener(
                new UndoClickListener(this)
        );

        soundButton.setOnClickListener(
                new SoundToggleListener(this)
        );

    }
}
