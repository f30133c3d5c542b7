/*
 * Runs the main menu screen and its background music. Each time the screen becomes visible,
 * onStart picks a random tune and builds a fresh looping MediaPlayer. onResume starts it if the
 * music flag in shared preferences is on, onPause pauses it, onStop stops it and onDestroy
 * releases it. onCreate opens FirstPageAd on top of the menu, loads a banner ad, attaches listener
 * objects to the four buttons and starts MainMenuRunnable on its own thread.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.dralavia.helpsanta.utility.SoundPlayer;

import java.util.Random;

public class Main_menu extends Activity {
	
	
	private Random random=new Random();
	/**
	 * onStart draws one of these three raw tunes at random on every call.
	 */
	private int[] musicTracks={
			R.raw.deck_the_halls,
			R.raw.jingle_bells,
			R.raw.we_wish_you_a_merry_christmas_64kb,
	};
	
	
	
	MediaPlayer mediaPlayer;
	SoundPlayer soundPlayer;

	private SharedPreferences settings;

	private int prefsMode = Context.MODE_PRIVATE;

	/**
	 * The music flag is stored under MUSIC in the private SETTINGS preferences, and any read
	 * treats a missing key as music on.
	 */
	private static String prefsName = "SETTINGS";
	private static String musicKey = "MUSIC";
	private boolean musicEnabled;

	Activity activity;
	
	/**
	 * Each call releases the last player and builds a new looping one for the given raw resource;
	 * onStart calls this every time the activity becomes visible.
	 */
	private void playTrack(int trackId ){
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(this.getApplicationContext(), trackId);
		mediaPlayer.setLooping(true);
		
		// The prepared listener is attached only when music is on. With music off the player is
		// still built, so onResume can start it later if the flag has been switched on.
		if (musicEnabled && mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(new SoundPreparedListener(this));
		}
	}
	
	public void initSoundPlayer(Context context){
		soundPlayer = SoundPlayer.getInstance(context);
	}
	
	
	@Override
	public void onBackPressed() {                                                  //  onBackPressed method
		// Shows an AppBrain interstitial on the activity saved in onCreate, then closes the menu.
		AppBrain.getAds().showInterstitial(activity);		
		finish(); 

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		AppBrain.init(this);
		activity=Main_menu.this;
		
		Intent myIntent = new Intent(this, FirstPageAd.class);
		// FirstPageAd opens over the menu right away; this class never reads its result.
		startActivityForResult(myIntent, 1);

		settings = getSharedPreferences(prefsName, prefsMode);
		musicEnabled = settings.getBoolean(musicKey, true);
		
		

		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());


		Button bR = (Button) findViewById(R.id.rate);
		bR.setOnClickListener(new RateButtonListener(this));

		Button b = (Button) findViewById(R.id.startButton);
		b.setOnClickListener(new MenuButtonListener(this));
		b = (Button) findViewById(R.id.options);
		b.setOnClickListener(new OptionsButtonListener(this));


		b = (Button) findViewById(R.id.more_games);
		b.setOnClickListener(new MoreGamesButtonListener(this));
		// MainMenuRunnable runs off the UI thread, and a new thread is started on every creation.
		new Thread(new MainMenuRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read again on each resume, so a change saved to the same preferences while
		// the menu was hidden takes effect here.
		musicEnabled = settings.getBoolean(musicKey, true);
		if (musicEnabled && mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("Starting...", "");
		Log.i("Menu Player...", "");
		musicEnabled = settings.getBoolean(musicKey, true);
		// nextInt(3) gives an index from 0 to 2.
		playTrack(musicTracks[random.nextInt(musicTracks.length)]);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// A stopped MediaPlayer cannot start again without being prepared, which is why
			// onStart always builds a new one before onResume calls start().
			mediaPlayer.stop();
		}
	}
	
	
	
	

	
}
