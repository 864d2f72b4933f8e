/*
 * Connects the game to the IronSource ad SDK for offerwall, rewarded video and interstitial units.
 * SDK events are relayed to callbacks held in static fields, and a "videoWatched" tracking event
 * tagged with the ad type is logged. init or reinit initializes the SDK and registers the three
 * static listeners, which null-check the matching callback before forwarding. All state is static
 * and shared: currentActivity supplies the context for lifecycle calls and tracking, so onResume
 * and onPause do nothing until an activity is stored. After clearReferences, the registered
 * listeners forward nothing.
 */
package com.cyvitia.word_royale.helpers;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
	/**
	 * Context for SDK lifecycle calls and tracking; set by init and cleared by clearReferences.
	 */
	public static Activity currentActivity;
	/**
	 * Game-side receivers; any of them may be null, and its events are then dropped.
	 */
	public static RewardedVideoListener2 rewardedVideoCallback;
	public static InterstitialCallback interstitialCallback;
	public static OfferwallListener2 offerwallCallback;

	/**
	 * Forwards rewarded video events, catching any Exception from the game's callback so it does
	 * not reach the SDK; clicked and show-failed events are not forwarded.
	 */
	static RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {

		@Override
		public void onRewardedVideoAdClosed() {
			if (rewardedVideoCallback!=null)
				try {
					rewardedVideoCallback.onRewardedVideoAdClosed();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) {			
			if (rewardedVideoCallback!=null)
				try {
					rewardedVideoCallback.onRewardedVideoAvailabilityChanged(available);
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onRewardedVideoAdStarted() {
			if (rewardedVideoCallback!=null)
				try {
					rewardedVideoCallback.onVideoStart();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onRewardedVideoAdOpened() {		
			// The opened callback sits inside the activity check, so with no activity the game is
			// not told the ad opened.
			Map<String, String> params=new HashMap<String, String>();
			params.put("videoType", "REWARDED");
			if (currentActivity!=null) {
				AppUtils.trackEventWithParams(currentActivity, "videoWatched", params, null, currentActivity.getLocalClassName());
				if (rewardedVideoCallback!=null)
					try {
						rewardedVideoCallback.onRewardedVideoAdOpened();
					} catch (Exception e) {
						
					}
			}
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			AppLog.log("!!! onRewardedVideoAdRewarded 0 ", 62);	
			if (rewardedVideoCallback!=null)
				try {					
					rewardedVideoCallback.onRewardedVideoAdRewarded(placement);
				} catch (Exception e) {
					
				}		
		}

		@Override
		public void onRewardedVideoAdClicked(Placement placement) {		
		}

		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError error) {		
		}

		@Override
		public void onRewardedVideoAdEnded() {
			if (rewardedVideoCallback!=null)
				try {
					rewardedVideoCallback.onRewardedVideoEnded();
				} catch (Exception e) {
					
				}
		}
	};

	/**
	 * Forwards offerwall events; a failed credit fetch is not forwarded.
	 */
	static OfferwallListener offerwallListener=new OfferwallListener() {

		@Override
		public void onOfferwallClosed() {
			if (offerwallCallback!=null)
				try {
					offerwallCallback.onOfferwallClosed();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onOfferwallOpened() {
			if (offerwallCallback!=null)
				try {
					offerwallCallback.onOfferwallOpened();
				} catch (Exception e) {
					
				}		
		}

		@Override
		public void onOfferwallAvailable(boolean available) {
			if (offerwallCallback!=null)
				try {
					offerwallCallback.onOfferwallAvailable(available);
				} catch (Exception e) {
					
				}	
		}

		@Override
		public void onOfferwallShowFailed(IronSourceError error) {
			if (offerwallCallback!=null)
				try {
					offerwallCallback.onOfferwallError(error);
				} catch (Exception e) {
					
				}
		}

		@Override
		public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
			// Tracks only a positive amount with an activity present: credits 5 logs an OFFERWALL
			// event, while credits 0 logs nothing but still reaches the callback.
			if (credits>0) {
				Map<String, String> params=new HashMap<String, String>();
				params.put("videoType", "OFFERWALL");
				if (currentActivity!=null) {
					AppUtils.trackEventWithParams(currentActivity, "videoWatched", params, null, currentActivity.getLocalClassName());
				}
			}
			if (offerwallCallback!=null)
				try {
					return offerwallCallback.onOfferwallAdCredited(credits, totalCredits, totalCreditsFlag);
				} catch (Exception e) {
					
				}
			// Reached when no callback is set or the callback threw.
			return true;
		}

		@Override
		public void onGetOfferwallCreditsFailed(IronSourceError error) {
			// OFFERWALL CREDITS ERROR
		}
	};

	static InterstitialListener interstitialListener=new InterstitialListener() {

		public void onError(IronSourceError ironSourceError) {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onError(ironSourceError);
				} catch (Exception e) {
					
				}
		}

		public void onLoad() {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onLoad();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdClicked() {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onInterstitialAdClicked();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdClosed() {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onInterstitialAdClosed();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onInterstitialAdLoadFailed(ironSourceError);
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdOpened() {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onInterstitialAdOpened();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdReady() {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onInterstitialAdReady();
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
			if (interstitialCallback!=null)
				try {
					interstitialCallback.onInterstitialAdShowFailed(ironSourceError);
				} catch (Exception e) {
					
				}
		}

		@Override
		public void onInterstitialAdShowSucceeded() {
			// Tracking here also requires interstitialCallback, so without one a successful show
			// goes untracked even when an activity is stored.
			if (interstitialCallback!=null) {
				Map<String, String> params=new HashMap<String, String>();
				params.put("videoType", "INTERSTITIAL");
				if (currentActivity!=null) {
					AppUtils.trackEventWithParams(currentActivity, "videoWatched", params, null, currentActivity.getLocalClassName());
				}
				try {
					interstitialCallback.onInterstitialAdShowSucceeded();
				} catch (Exception e) {
					
				}
			}
		}
	};

	/**
	 * Initializes all three ad units for a non-null context. The user id joins the Android id and
	 * first start time with an underscore, e.g. "abc" and 1500 give "abc_1500".
	 */
	public static void init(Activity context) {
		IronSource.setAdaptersDebug(false);	

		String uid=AppUtils.getAndroidId(context)+"_"+GamePrefs.getFirstStartTime(context);
		IronSource.setUserId(uid);
		String appKey=GameConstants.adId;

		currentActivity=context;
		if (context!=null) {
			try {
				IronSource.init(context, appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
				IronSource.setAdaptersDebug(false);
				IronSource.setRewardedVideoListener(rewardedVideoListener);
				IronSource.setInterstitialListener(interstitialListener);
				IronSource.setOfferwallListener(offerwallListener);
				// Resumes the SDK for the new activity and requests offerwall credits at once.
				onResume();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Resumes the SDK for currentActivity and requests the offerwall credit balance; a no-op
	 * without an activity.
	 */
	public static void onResume() {
		try {
			if (currentActivity!=null) {
				IronSource.onResume(currentActivity);
				IronSource.getOfferwallCredits();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Pauses the SDK for currentActivity; a no-op when none is stored.
	 */
	public static void onPause() {
		try {
			if (currentActivity!=null) {
				IronSource.onPause(currentActivity);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * After this the listeners forward nothing, and onResume, onPause and reinit do nothing until
	 * currentActivity is set again.
	 */
	public static void clearReferences() {
		currentActivity=null;
		rewardedVideoCallback=null;
		interstitialCallback=null;
		offerwallCallback=null;
	}

	/**
	 * Repeats init's steps with the stored activity, so it does nothing while currentActivity is
	 * null.
	 */
	public static void reinit() {
		if (AdManager.currentActivity!=null) {
			String uid=AppUtils.getAndroidId(AdManager.currentActivity)+"_"+GamePrefs.getFirstStartTime(AdManager.currentActivity);
			IronSource.setUserId(uid);
			String appKey=GameConstants.adId;
			try {
				IronSource.init(AdManager.currentActivity, appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
				IronSource.setAdaptersDebug(false);
				IronSource.setRewardedVideoListener(rewardedVideoListener);
				IronSource.setInterstitialListener(interstitialListener);
				IronSource.setOfferwallListener(offerwallListener);
				onResume();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Registers the offerwall listener even with no stored activity, then initializes only the
	 * offerwall unit.
	 */
	public static void initOfferwall() {
		IronSource.setOfferwallListener(offerwallListener);
		try {
			if (currentActivity!=null) {
				String uid=AppUtils.getAndroidId(AdManager.currentActivity)+"_"+GamePrefs.getFirstStartTime(AdManager.currentActivity);
				String appKey=GameConstants.adId;
				IronSource.init(AdManager.currentActivity, appKey, IronSource.AD_UNIT.OFFERWALL);
			}
		} catch (Exception e) {

		}				
	}
}
