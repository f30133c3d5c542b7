/*
 * Forwards successful SoundPool loads to SoundPlayer, which counts them.
 */
package com.dralavia.helpsanta.utility;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

	final SoundPlayer soundPlayer;
	
	SoundLoadListener(SoundPlayer soundPlayer){
		this.soundPlayer = soundPlayer;
	}
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Status 0 means success; failed loads are not counted.
		if(status == 0){
    		soundPlayer.onResourceLoaded();
    	}

	}

}
