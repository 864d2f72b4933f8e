/*
 * Declares the interstitial ad events as callbacks that return nothing; the error, load-failure
 * and show-failure events carry the ad network's IronSourceError describing the failure.
 */
package com.cyvitia.word_royale.helpers;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Interstitial events AdManager forwards to the screen that set AdManager.interstitialCallback.
 */
public interface InterstitialCallback {
	void onError(IronSourceError error);
	void onLoad();
	void onInterstitialAdClicked();
	void onInterstitialAdClosed();
	void onInterstitialAdLoadFailed(IronSourceError error);
	void onInterstitialAdOpened();
	void onInterstitialAdReady();
	void onInterstitialAdShowFailed(IronSourceError error);
	void onInterstitialAdShowSucceeded();
}
