// Stand-in for the IronSource mediation SDK's IronSource entry point. No ad network is reached:
// each ad unit given to init reports itself available; a loaded interstitial reports ready; showing
// an ad calls the listener in the order a real show would (opened, rewarded where rewarded, closed).
// The offerwall credits are the setting ironsource.test.offerwallCredits (total, none by default),
// earned as the offerwall is shown: getOfferwallCredits reports the part of what was earned by the
// last showOfferwall not yet accepted by the listener.
// Callbacks run on the main looper, after the call that caused them.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { OFFERWALL, REWARDED_VIDEO, INTERSTITIAL }

    private static final Set<AD_UNIT> initialized = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static boolean interstitialLoaded;
    private static int creditsReported;
    private static int creditsEarned;

    /**
     * Does nothing here, while the real SDK turns on debug logging for its network adapters.
     */
    public static void setAdaptersDebug(boolean enabled) {
    }

    /**
     * The id is ignored here, unlike the real SDK, which attaches it to the user's ad requests.
     */
    public static void setUserId(String userId) {
    }

    /**
     * The activity and appKey are ignored, so any key works; the real SDK needs a valid app key to
     * initialize.
     */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized.addAll(Arrays.asList(adUnits));
        for (final AD_UNIT unit : adUnits) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (unit == AD_UNIT.REWARDED_VIDEO && rewardedVideoListener != null)
                        rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                    if (unit == AD_UNIT.OFFERWALL && offerwallListener != null)
                        offerwallListener.onOfferwallAvailable(true);
                }
            });
        }
    }

    public static synchronized void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static synchronized void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static synchronized void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static synchronized void removeOfferwallListener() {
        offerwallListener = null;
    }

    /**
     * Both lifecycle calls do nothing here; the real SDK relies on them to pause and resume its
     * ads along with the Activity.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static synchronized void loadInterstitial() {
        final boolean ok = initialized.contains(AD_UNIT.INTERSTITIAL);
        interstitialLoaded = ok;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (ok) interstitialListener.onInterstitialAdReady();
                else interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "Interstitial not initialized"));
            }
        });
    }

    public static synchronized boolean isInterstitialReady() {
        return interstitialLoaded;
    }

    public static synchronized void showInterstitial() {
        final boolean ok = interstitialLoaded;
        interstitialLoaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener == null) return;
                if (!ok) {
                    listener.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial loaded"));
                    return;
                }
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            }
        });
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return initialized.contains(AD_UNIT.REWARDED_VIDEO);
    }

    public static synchronized void showRewardedVideo(final String placementName) {
        final boolean ok = initialized.contains(AD_UNIT.REWARDED_VIDEO);
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                if (listener == null) return;
                if (!ok) {
                    listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Rewarded video not initialized"));
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(new Placement(placementName));
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public static synchronized boolean isOfferwallAvailable() {
        return initialized.contains(AD_UNIT.OFFERWALL);
    }

    public static synchronized void showOfferwall(String placementName) {
        final boolean ok = initialized.contains(AD_UNIT.OFFERWALL);
        post(new Runnable() {
            @Override
            public void run() {
                OfferwallListener listener = offerwallListener;
                if (listener == null) return;
                if (!ok) {
                    listener.onOfferwallShowFailed(new IronSourceError(509, "Offerwall not initialized"));
                    return;
                }
                listener.onOfferwallOpened();
                creditsEarned = Integer.getInteger("ironsource.test.offerwallCredits", 0);
                listener.onOfferwallClosed();
            }
        });
    }

    /**
     * Unlike the real SDK, this never calls onGetOfferwallCreditsFailed; with no listener or no
     * new credits, no callback is made at all.
     */
    public static void getOfferwallCredits() {
        post(new Runnable() {
            @Override
            public void run() {
                OfferwallListener listener = offerwallListener;
                int total = creditsEarned;
                if (listener == null || total <= creditsReported) return;
                if (listener.onOfferwallAdCredited(total - creditsReported, total, true)) creditsReported = total;
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
