/*
 * Keeps one shared SoundPool with five game sounds, loaded when the first instance is built, and
 * plays them on request. Loads finish asynchronously: SoundLoadListener calls onResourceLoaded for
 * each success, and ready becomes true only after all five. Until then, and forever if any load
 * fails, every play call does nothing.
 */
package com.dralavia.helpsanta.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dralavia.helpsanta.R;

import java.util.Random;

public class SoundPlayer {
	private int pushRes=R.raw.push;
	private int magicRes=R.raw.magic;
	private int buttonRes=R.raw.button_sound;
	private int snowRes=R.raw.snow_walk;
	private int bbRes=R.raw.bb;
	private int loadedCount=0;
	private final int totalResources=5;
	private boolean ready=false;
	private static SoundPool soundPool;
	private static SoundPlayer instance;
	private int pushId, magicId, buttonId, snowId, bbId;
	private Context context;
	private Random random;
	private SoundPlayer(Context context){
		this.context=context;
		random=new Random();
		soundPool=new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// The listener is set before the loads start so no completion is missed.
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		if(soundPool!=null){			
			pushId=soundPool.load(context, pushRes, 1);
			magicId=soundPool.load(context, magicRes, 1);
			buttonId=soundPool.load(context, buttonRes, 1);
			snowId=soundPool.load(context, snowRes, 1);
			bbId=soundPool.load(context, bbRes, 1);
			
		}
	}
	
	/**
	 * Later calls get the same instance whatever context they pass; the first context is kept.
	 */
	public static SoundPlayer getInstance(Context context){
		if(instance==null){
			instance=new SoundPlayer(context);
		}		
		
		return instance;
	}
	
	final void onResourceLoaded(){
		loadedCount++;
		if(loadedCount==totalResources){
			ready=true;
		}
		Log.i("Loaded Resource Count = ", loadedCount+"");
	}
	
	public void playSnowWalk(){
		if(soundPool != null && ready){
			// Full volume on both channels, priority 1, no looping and normal speed.
			soundPool.play(snowId, 1, 1, 1, 0, 1);
		}
	}
	public void playPush(){
		if(soundPool != null && ready){
			soundPool.play(pushId, 1, 1, 1, 0, 1);
		}
	}
	public void playMagic(){
		if(soundPool != null && ready){
			soundPool.play(magicId, 1, 1, 1, 0, 1);
		}
	}
	
	public void playButton(){
		if(soundPool != null && ready){
			soundPool.play(buttonId, 1, 1, 1, 0, 1);
		}
	}
	public void playBb(){
		if(soundPool != null && ready){
			soundPool.play(bbId, 1, 1, 1, 0, 1);
		}
	}

}
