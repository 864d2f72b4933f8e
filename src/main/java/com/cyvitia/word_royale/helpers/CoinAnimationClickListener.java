/*
 * Runs the coin reward sequence when the reward dialog is clicked. On a positive num it shows five
 * coin images and starts each one's own translate animation. It then claims the reward at once
 * through the app services. Half a second later, SplashDelayRunnable calls back into the activity
 * with num. The runnable reads this listener's package-private activity and num fields, so both
 * must stay visible to it.
 */
package com.cyvitia.word_royale.helpers;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;

import dialog.MessageDialog;

/**
 * Click handler for the coin reward dialog. A num above 0 (SplashActivity.showBonusVideoReward's
 * code: 1 the bonus, 2 its double after the video, 10 the bonus before the last video) plays the
 * coin animation and claims the coin reward. Any other value goes straight to the bonus video.
 */
class CoinAnimationClickListener implements View.OnClickListener {
	/**
	 * The main coin and four extra coins; each one is paired with the animation of the same suffix
	 * below.
	 */
	final ImageView coinImage;
	final ImageView coinImageAlpha1;
	final ImageView coinImageAlpha2;
	final ImageView coinImageAlpha3;
	final ImageView coinImageAlpha4;
	final TranslateAnimation animation;
	final TranslateAnimation animationAlpha1;
	final TranslateAnimation animationAlpha2;
	final TranslateAnimation animationAlpha3;
	final TranslateAnimation animationAlpha4;
	/**
	 * Cast to SplashActivity on both click paths, so any other activity type throws
	 * ClassCastException.
	 */
	final Activity activity;
	final int num;
	/**
	 * Dismissed only on the non-positive path; the animated path leaves it open.
	 */
	final MessageDialog dialog;
	
	CoinAnimationClickListener(int num, Activity activity, ImageView coinImage, ImageView coinImageAlpha1, ImageView coinImageAlpha2, 
			ImageView coinImageAlpha3, ImageView coinImageAlpha4, TranslateAnimation animation, TranslateAnimation animationAlpha1, 
			TranslateAnimation animationAlpha2, TranslateAnimation animationAlpha3, TranslateAnimation animationAlpha4, MessageDialog dialog) {
		this.num = num;
		this.activity = activity;
		this.coinImage = coinImage;
		this.coinImageAlpha1 = coinImageAlpha1;
		this.coinImageAlpha2 = coinImageAlpha2;
		this.coinImageAlpha3 = coinImageAlpha3;
		this.coinImageAlpha4 = coinImageAlpha4;
		this.animation = animation;
		this.animationAlpha1 = animationAlpha1;
		this.animationAlpha2 = animationAlpha2;
		this.animationAlpha3 = animationAlpha3;
		this.animationAlpha4 = animationAlpha4;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		if(this.num > 0) {
			// The Handler binds to the clicking thread's looper. The delayed runnable reads the
			// final num, so it sees the value given at construction.
			new Handler().postDelayed(new SplashDelayRunnable(this), 500);
	
			coinImage.setVisibility(View.VISIBLE);
			coinImageAlpha1.setVisibility(View.VISIBLE);
			coinImageAlpha2.setVisibility(View.VISIBLE);
			coinImageAlpha3.setVisibility(View.VISIBLE);
			coinImageAlpha4.setVisibility(View.VISIBLE);
	
			coinImage.startAnimation(animation);
			coinImageAlpha1.startAnimation(animationAlpha1);
			coinImageAlpha2.startAnimation(animationAlpha2);
			coinImageAlpha3.startAnimation(animationAlpha3);
			coinImageAlpha4.startAnimation(animationAlpha4);
			
			// The claim happens at click time, before the delayed video step runs.
			CrosswordApplication.getAppServices().claimCoinReward();
		}
		
		else {		
			((SplashActivity) activity).showBonusVideoReward(-1);
			dialog.dismiss();
		}
	}
}
