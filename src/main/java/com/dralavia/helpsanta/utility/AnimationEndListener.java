/*
 * Plays the bb sound when a star animation in the finish dialog ends, but only if the dialog's
 * sound setting is on.
 */
package com.dralavia.helpsanta.utility;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

	final Finish_dialog dialog;
	final SoundPlayer sound;

	AnimationEndListener(Finish_dialog dialog, SoundPlayer sound) {
		this.dialog = dialog;
		this.sound = sound;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// soundOn is read when each animation ends, not when the listener is built.
		if (dialog.soundOn&&sound!=null) {
			sound.playBb();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
