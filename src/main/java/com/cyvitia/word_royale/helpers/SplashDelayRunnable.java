/*
 * Delayed step posted by CoinAnimationClickListener. When run, it opens the bonus video reward on
 * the owner's SplashActivity, passing the owner's num.
 */
package com.cyvitia.word_royale.helpers;

import com.cyvitia.word_royale.activities.SplashActivity;

class SplashDelayRunnable implements Runnable {
	final CoinAnimationClickListener owner;
	
	SplashDelayRunnable(CoinAnimationClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		((SplashActivity) owner.activity).showBonusVideoReward(owner.num);
	}

}
