/*
 * Shows the outcome of a solved level. It compares the move count from the starting intent with
 * the stored record, saves an improvement, animates one to three stars and offers next and replay
 * buttons that start the game again. onCreate opens the score database, which launchLevel reads
 * and onDestroy closes. Each star's animation plays a sound when it finishes, through
 * AnimationEndListener, which reads soundOn. On destroy it may show an interstitial ad whose
 * loading began in onCreate.
 */
package com.dralavia.helpsanta.utility;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dralavia.helpsanta.R;
import com.dralavia.helpsanta.SokobanGameActivity;

import java.util.Random;

public class Finish_dialog extends Activity implements View.OnClickListener {
	TextView winText;
	private InterstitialAd interstitialAd;
	private int counter=0;
	private int levelIndex;	
	/**
	 * Set from the IsSoundOn extra, or true when that extra is absent; AnimationEndListener reads
	 * it when each star animation ends.
	 */
	boolean soundOn;
		
	private SQLiteDatabase database;
	private ScoreDatabase dbHelper;
	private int levelCount;
	public static String[] CATEGORIES= new String[] {"CAT1","CAT2","CAT3"};
	
	
	private void launchLevel(int levelNum)//starts the game activity for the given level
	{
		// The table name comes from the extra this dialog was started with, so next and replay
		// stay in the same category.
		String category=getIntent().getStringExtra("CurrentGroup");

		Intent i=new Intent(Finish_dialog.this,SokobanGameActivity.class);
	
		int optimalSolutionLength=0;
		// Only bestMoves is used here; for a stage without a row it comes from LevelData, so
		// levelNum must be 0 to 79.
		StageRecord rec=ScoreDatabase.loadRecord(database,levelNum,category);		
		optimalSolutionLength=rec.bestMoves;
		i.putExtra("com.dralavia.socoban.levelgroup","microcosmos");
		i.putExtra("com.dralavia.socoban.category",category);
		// levelNum is zero-based but the game receives a one-based number as a string, e.g. index
		// 4 is sent as 5.
		i.putExtra("com.dralavia.socoban.levelnum",""+(levelNum+1));
		i.putExtra("com.dralavia.socoban.optimal.moves",optimalSolutionLength);
				
		// Uses request code 1, the same one Levels uses when it starts the game.
		startActivityForResult(i,1);
		
	}
	
	public void showInterstitialAd(){
		
		// If the ad has not finished loading since onCreate, nothing is shown and only a log line
		// is written.
		if(interstitialAd.isLoaded()){			
			Log.i("Big Ad loaded", "");
			interstitialAd.show();
		}
		else{
			Log.i("Big Ad not loaded", "");
		}
	}
     
	/**
	 * Replaces the stars layout with count animated stars; count must be at most 3 because only
	 * three zoom animations exist, and callers pass state minus one, e.g. state 4 gives three
	 * stars.
	 */
	public void showStars(int count){
		
			LinearLayout ll=(LinearLayout) findViewById(R.id.stars_layout);
			// Clearing first matters because onCreate can call this twice: once for this run's
			// result and again after saving it.
			if(ll!=null){
				ll.removeAllViews();
			}		
		int i;
		
		ImageView[] mStars=new ImageView[count];
		
		for( i=0;i<count;i++){
			
			mStars[i]=new ImageView(getApplicationContext());
			
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal in inches from pixels over dots per inch, e.g. 1280 by 800 px at 160 dpi is 8
		// by 5 inches, about 9.4 inches, which passes the 8.8 inch test below.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		
		Log.d("debug","Screen inches : " + screenInches);
		
		int starSizeDp;
		float scale = getResources().getDisplayMetrics().density;
		
		if(screenInches>8.8 && scale<240){
			starSizeDp=160;
		}
		else{
			starSizeDp=60;
		}
		// Density turns dp into pixels, e.g. 60 dp at density 2.0 gives 120 px.
		int starSizePx=(int) (starSizeDp*scale);
		
		for(i=0;i<count;i++){
					
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(starSizePx,starSizePx);		
			mStars[i].setLayoutParams(params);
			mStars[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		 int pixels = (int) (10 * scale);	
		 
		// These shared params, with a 10 dp margin on every side, are the ones addView applies,
		// and they replace the params set in the loop above.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(starSizePx,starSizePx);
		params.setMargins(pixels,pixels,pixels,pixels);
		int anim_res[]=new int[3];
		anim_res[0]=R.anim.zoom1;
		anim_res[1]=R.anim.zoom2;
		anim_res[2]=R.anim.zoom3;
		
		SoundPlayer soundPlayer = SoundPlayer.getInstance(this);
		
		for(i=0;i<count;i++){
						
			ll.addView(mStars[i],params);
			
			mStars[i].setImageResource(R.drawable.star);
			
			// Star i gets the i-th zoom animation, so each star animates with its own resource.
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),anim_res[i]);
			// The shared SoundPlayer plays once per star as its animation ends, so a three-star
			// result plays the sound three times.
			anim.setAnimationListener(new AnimationEndListener(this, soundPlayer));
			mStars[i].startAnimation(anim);
			
			
		}				
		
	}
	
	@Override
	public void onBackPressed()
	{		
		// Back also reports RESULT_OK, with no data intent.
		setResult(RESULT_OK, null);
			
		finish();
	}
	
	public void onClick(View v) {
		
		if(v.getId()==R.id.next)
		{	
			
				// levelCount is 80, so next starts a level only up to index 79, matching the size
				// of the LevelData table.
				if(levelIndex+1<levelCount)
				{					
					
					launchLevel(levelIndex+1);
				
				}
				else
				{
					winText.setText("No more levels.You have passed all the levels");
				}			
			
			}		
		
		if(v.getId()==R.id.replay)
		{	
			
			
				if(levelIndex<=levelCount)
				{					
					
					launchLevel(levelIndex);
				
				}
				else
				{
					winText.setText("No more levels.You have passed all the levels");
				}			
			
			}
		
		// Reached after either button, so the dialog closes even right after starting a new game
		// or setting the no-more-levels text.
		setResult(RESULT_OK, null);
		finish();
	}	
	
	@Override
	public void onCreate(Bundle b)
	{	
		super.onCreate(b);
		setContentView(R.layout.finish_dialog);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.replay).setOnClickListener(this);
		
		winText=(TextView)findViewById(R.id.win_text);
		
		// Loading starts here so the ad may be ready when onDestroy decides whether to show it.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

		
		
		Intent intent=getIntent();
		
		levelCount=80;
		// A missing moves extra reads as Integer.MAX_VALUE. That gives a ratio near 0, so state 2
		// and one star, and it never beats a stored count.
		int moves=intent.getIntExtra("com.dralavia.socoban.solved.game.moves",Integer.MAX_VALUE);
		// CurrentLevel is one-based, and the stored stage index is one less, e.g. 3 maps to index
		// 2.
		levelIndex=intent.getIntExtra("CurrentLevel",0)-1;
		String category = intent.getStringExtra("CurrentGroup");
		
		// Built with Levels.CATEGORIES so the helper creates the same score tables as the level
		// grid.
		dbHelper = new ScoreDatabase(this,Levels.CATEGORIES);
		
		database = dbHelper.getWritableDatabase();
		
		soundOn = intent.getBooleanExtra("IsSoundOn", true);
				
				StageRecord rec=ScoreDatabase.loadRecord(database,levelIndex,category);
			
				Log.i("SOLVED","------------------------");
				Log.i("SOLUTION ",moves+"");
				Log.i("BEST SOLUTION ",rec.bestMoves+"");
				
				// Stars are shown for this run's count even when the stored record is better.
				int starState=StarCalculator.calculateStars(rec.bestMoves, moves);
				showStars(starState-1);
				
				Typeface font = Typeface.createFromAsset(getAssets(), "fonts/bb.ttf");
				winText.setTypeface(font);
				
				// Default text for a solve that does not beat the stored move count.
				winText.setText("Level passed"+"\n"+"Your result \n is not changed");
				// A stage with no row loads as the default record, with state 1 and moves at
				// Integer.MAX_VALUE, so a first solve lands here and inserts a row; later
				// improvements take the update branch below.
				if(rec.moves>moves && rec.state==1)
				{
					winText.setText("Great!\n You have passed the level");					
					Log.i("Stars ",starState+"");
					Log.i("Last Played Level ",levelIndex+"");
					rec.moves=moves;					
					rec.state=starState;
					ScoreDatabase.insertRecord(database, rec, category);
					showStars(rec.state-1);
				
				}
				else if(rec.moves>moves)
				{
					winText.setText("Great you have passed the level");
					Log.i("Stars ",starState+"");
					rec.moves=moves;					
					rec.state=starState;
					ScoreDatabase.updateRecord(database, rec, category);
					showStars(rec.state-1);
					
				}
							
				
			
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Once the database is closed here, launchLevel can no longer read it.
		database.close();
		dbHelper.close();
		
		// nextInt(2) yields 0 or 1, so the ad is tried on about half of the closings.
		int rand = new Random().nextInt(2);
		Log.i("Big Ad Rand = ", rand+"");
		if(rand==0){
			showInterstitialAd();
		}
		
	}
	
	
	
}
