/*
 * Shows the level-select screen for one category, whose index arrives as an intent extra and
 * defaults to 0. It builds levelCount / 20 swipeable pages of 20 numbered tiles, and each tile's
 * background comes from the state ScoreDatabase holds for that level. Tapping a tile goes through
 * openLevel, which records currentLevel and starts SokobanGameActivity for a result.
 * onActivityResult then stores an improved move count with its star rating and repaints the tiles.
 * The db handle opened in onCreate is shared by every method here and closed in onDestroy.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.dralavia.helpsanta.utility.Levels;
import com.dralavia.helpsanta.utility.RateManager;
import com.dralavia.helpsanta.utility.ScoreDatabase;
import com.dralavia.helpsanta.utility.StageRecord;
import com.dralavia.helpsanta.utility.StarCalculator;

import java.util.ArrayList;
import java.util.List;

public class Menu extends Activity {
	

	
	private LayoutInflater inflater;
	
	
	
	/**
	 * The backgrounds are indexed directly by the stored level state 0 to 4. A state outside that
	 * range leaves the tile's background as it was.
	 */
	private int levelIcons[] = new int[] {
			R.drawable.level_icon,
			R.drawable.level_icons_locked,
			R.drawable.level_icon_stars_1, 
			R.drawable.level_icon_stars_2, 
			R.drawable.level_icon_stars_3, 	
	};
	
	/**
	 * ind is the zero-based level index. It is stored in currentLevel because onActivityResult
	 * needs it to find the record again, and it is sent as a one-based string (ind 0 becomes "1").
	 * The record's bestMoves travels with the intent as the optimal move count.
	 */
	final void openLevel(int ind) {
		currentLevel = ind;
		Intent intent = new Intent(this, SokobanGameActivity.class);
		StageRecord record = ScoreDatabase.loadRecord(db, ind, Menu.categories[categoryIndex]);
		int optimalSolution = record.bestMoves;
		intent.putExtra("com.dralavia.socoban.levelgroup", "microcosmos");
		intent.putExtra("com.dralavia.socoban.category", Menu.categories[categoryIndex]);
		intent.putExtra("com.dralavia.socoban.levelnum", ""+(ind+1));
		intent.putExtra("com.dralavia.socoban.optimal.moves", optimalSolution);
		startActivityForResult(intent, 1);
	}
	
	

	/**
	 * Rebuilds the page dot row from scratch. It clears the container, adds numberOfPages dots of
	 * 30dp each with 2dp margins (60px and 4px at density 2), marks the dot at position as
	 * selected and labels the page one-based. position must be below numberOfPages or the array
	 * lookup throws.
	 */
	public void updatePageIndicator( int position, int numberOfPages,View v){
		
		LinearLayout wrap=(LinearLayout)v.findViewById(R.id.linlaLikes);
		TextView text_page = (TextView) v.findViewById(R.id.text_page);
		Typeface PageTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Gretoon.ttf");
		if(wrap!=null){
			wrap.removeAllViews();
		}
		
		ImageView[] mImages = new ImageView[numberOfPages];
		
		for (int i = 0; i < numberOfPages; i++) {
			
			mImages[i] = new ImageView(getApplicationContext());
		}
		
		int sizeInDP = 30;
		
		final float scale = getResources().getDisplayMetrics().density;
		
		for (int i = 0; i < numberOfPages; i++) {
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
					(int) (sizeInDP * scale), (int) (sizeInDP * scale));
			mImages[i].setLayoutParams(Params);
			mImages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		int margine = (int) (2 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
				(int) (sizeInDP  * scale), (int) (sizeInDP * scale));
		Params.setMargins(margine, margine, margine, margine);
		
		for (int i = 0; i < numberOfPages; i++) {
			// Each dot is added with this shared Params, which replaces the per-dot params set in
			// the loop above.
			wrap.addView(mImages[i], Params);
		}

		for (int i = 0; i < numberOfPages; i++) {
			mImages[i].setImageResource(R.drawable.cercle_main);
		}
		
		mImages[position].setImageResource(R.drawable.cercle_selected);
		text_page.setTypeface(PageTypeFace);
		text_page.setText("Page " +(position + 1));
	}
    View pageView;
	private List<View> pages;
	private ViewPager pager;
	private int pageCount;
	/**
	 * categoryIndex selects one of these keys for every database call. An intent extra of 3 or
	 * more would go past the array's end.
	 */
	public static String[] categories = {
		"CAT1", 
		"CAT2",
		"CAT3",
		
	};
	private int categoryIndex;
	
	
	
	private void refreshLevelIcons() {
		for(int i=0;i<pageCount;i++){
			for (int j = 0; j < levelIds.length; j++) {
				
				// Tile j on page i maps to level i*20+j, so page 2 tile 5 is level 45. This works
				// only because levelIds holds exactly 20 ids.
				int levelIndex=i*20+j;
				TextView b = (TextView) pages.get(i).findViewById(levelIds[j]);
				int st = ScoreDatabase.getState(db, levelIndex, categories[categoryIndex]);
				
				Log.i("Level  ",	""+levelIndex 
						+" "+b.getText() );
				switch (st) {
				case 0:
					
					b.setBackgroundResource(levelIcons[0]);
					Log.i("Level Locked","");
					
					break;
				case 1:
					
					b.setBackgroundResource(levelIcons[1]);
					Log.i("Level OPEN","");
					
					break;
				case 2:
					b.setBackgroundResource(levelIcons[2]);
					Log.i("ONE STAR ","");
					break;
				case 3:
					b.setBackgroundResource(levelIcons[3]);
					Log.i("TWO STARS ","");
					break;
				case 4:
					b.setBackgroundResource(levelIcons[4]);
					Log.i("THREE STARS ","");
					break;
				}
			}
		}
		
	}
	
	
	
	


	private int currentLevel;
	private ScoreDatabase levelDatabase = null;
	private SQLiteDatabase db = null;
	private ListView listView = null;
	
	int lastLevelNumber;
	
	DisplayMetrics displayMetrics;
	
	
	
	 /**
	  * pageCount is levelCount / 20 using integer division, so 80 gives 4 pages. Any remainder
	  * beyond a whole page would get no tiles.
	  */
	 private int levelCount = 80;

	
	boolean initialized = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (requestCode==1) {
					// If the extra is missing, the score is Integer.MAX_VALUE, which is never
					// below a stored count, so nothing is saved.
					int score = data.getIntExtra("com.dralavia.socoban.solved.game.moves", Integer.MAX_VALUE);
					StageRecord record = ScoreDatabase.loadRecord(db, currentLevel, Menu.categories[categoryIndex]);
					Log.i("SOLVED","------------------------");
					Log.i("SOLUTION ",""+score);
					Log.i("BEST SOLUTION ",""+record.bestMoves);
					
					// A result is saved only when it uses fewer moves than the stored record.
					// Records still in state 1 go through insertRecord and all others through
					// updateRecord. For example, stored moves 50 and a score of 30 store 30 with
					// calculateStars(bestMoves, 30) as the new state.
					if (record.moves>score && record.state==1) {
						int stars = StarCalculator.calculateStars(record.bestMoves, score);
						Log.i("Stars ",""+stars);
						
						Log.i("Last Played Level ",""+currentLevel);
						
						record.moves = score;
						record.state = stars;
						ScoreDatabase.insertRecord(db, record, Menu.categories[categoryIndex]);
						refreshLevelIcons();
						
					} 
						
					else 
					if (record.moves>score) {
						int stars = StarCalculator.calculateStars(record.bestMoves, score);
						Log.i("Stars ",""+stars);
						record.moves = score;
						record.state = stars;
						ScoreDatabase.updateRecord(db, record, Menu.categories[categoryIndex]);
						refreshLevelIcons();
					}
				
				}
			}
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryIndex = getIntent().getIntExtra("com.dralavia.socoban.category", 0);
		// requestWindowFeature has to run before any content view is set, which happens at the end
		// of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		levelDatabase = new ScoreDatabase(this, Levels.CATEGORIES);	
		// The same writable handle serves every read and write on this screen until onDestroy
		// closes it.
		db = levelDatabase.getWritableDatabase();
        RateManager.maybeShowRatePrompt(this);

		inflater = LayoutInflater.from(this);
		
		
        pages = new ArrayList<View>();
       
      
       
        
        pageCount = levelCount / 20;
       
        
        //font
        Typeface GretoonTypeFace = Typeface.createFromAsset(this.getAssets(),
				"fonts/Gretoon.ttf");
        
        for (int i = 0; i < pageCount; i++) {
            // Each page is inflated separately and loads its own banner ad.
            pageView = inflater.inflate(
                    R.layout.levels_port, null);
            AdView mAdView = (AdView) pageView.findViewById(R.id.adView);
        	mAdView.loadAd(new AdRequest.Builder().build());
            for (int j = 0; j < levelIds.length; j++) {
            	

            	final int levelIndex = i * 20 + j;
            	// After the loops finish, this holds the one-based number of the last tile built,
            	// 80 for four pages.
            	lastLevelNumber = levelIndex+1;
               
                final TextView t = (TextView) pageView.findViewById(levelIds[j]); 
                t.setTypeface(GretoonTypeFace);
                t.setGravity(Gravity.CENTER);
                t.setText("" + (lastLevelNumber));
                t.setTextColor(Color.BLACK);
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.text_size));
                
				displayMetrics = this.getResources().getDisplayMetrics();
				int densityDpi = displayMetrics.densityDpi;
				Log.i("density",""+densityDpi);
				
				
				// Screens above 300 dpi get 80px of top padding on each tile, all others 10px.
				if(densityDpi>300){
					t.setPadding(0, 80, 0, 0);
				}
				else{
					t.setPadding(0, 10, 0, 0);
				}
				t.setOnClickListener(new LevelClickListener(this));
                
                
                

				int st = ScoreDatabase.getState(db, levelIndex, categories[categoryIndex]);

				
				switch (st) {
				case 0:
					t.setBackgroundResource(levelIcons[0]);
					break;
				case 1:
					t.setBackgroundResource(levelIcons[1]);
					break;
				case 2:
					t.setBackgroundResource(levelIcons[2]);
					break;
				case 3:
					t.setBackgroundResource(levelIcons[3]);
					break;
				case 4:
					t.setBackgroundResource(levelIcons[4]);
					break;
				}
				
				
				// This call sits inside the tile loop, so each page's indicator is rebuilt once
				// per tile and the last rebuild is the one that remains.
				updatePageIndicator( i, pageCount,pageView);

            }
            pages.add(pageView);
        }
       
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pages);
        // The pager is built in code and becomes the whole content view, so pages reach the screen
        // only through ViewListPagerAdapter.
        pager = new ViewPager(this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        
        // AdPageListener receives this activity so it can react to page swipes.
        pager.setOnPageChangeListener(new AdPageListener(this));
        setContentView(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	protected void onDestroy() {
		// The database handle is closed before its helper, and both are null-checked in case
		// onCreate did not reach them.
		if (db != null) db.close();
		if (levelDatabase != null) levelDatabase.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This repeats refreshLevelIcons on every resume. The system calls onActivityResult before
		// onResume, so the tiles are repainted again after a saved result.
		for(int i=0;i<pageCount;i++){
			for (int j = 0; j < levelIds.length; j++) {
				int levelIndex=i*20+j;
				TextView b = (TextView) pages.get(i).findViewById(levelIds[j]);
				int st = ScoreDatabase.getState(db, levelIndex, categories[categoryIndex]);
				Log.i("Level  ",	""+levelIndex 
						+" "+b.getText() );
				switch (st) {
				case 0:					
					b.setBackgroundResource(levelIcons[0]);
					Log.i("Level Locked","");
					
					break;
				case 1:
					b.setBackgroundResource(levelIcons[1]);
					Log.i("Level OPEN","");
					
					break;
				case 2:
					b.setBackgroundResource(levelIcons[2]);
					Log.i("ONE STAR ","");
					break;
				case 3:
					b.setBackgroundResource(levelIcons[3]);
					Log.i("TWO STARS ","");
					break;
				case 4:
					b.setBackgroundResource(levelIcons[4]);
					Log.i("THREE STARS ","");
					break;
				}
				
			}
		}
		
	}
	
	/**
	 * Tile view ids in the order that sets j in i*20+j. Their count must stay at 20 to match that
	 * formula.
	 */
	private static final int[] levelIds = new int[] { R.id.imageView00,
        R.id.imageView01, R.id.imageView02, R.id.imageView03,
        R.id.imageView10, R.id.imageView11, R.id.imageView12,
        R.id.imageView13, R.id.imageView20, R.id.imageView21,
        R.id.imageView22, R.id.imageView23, R.id.imageView30,
        R.id.imageView31, R.id.imageView32, R.id.imageView33,
        R.id.imageView40, R.id.imageView41, R.id.imageView42,
        R.id.imageView43 };

}
