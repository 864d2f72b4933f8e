/*
 * Callback contract for ironSource rewarded-video events: start, availability change, open, close,
 * reward with placement, and end.
 */
package com.cyvitia.word_royale.helpers;

import com.ironsource.mediationsdk.model.Placement;

public interface RewardedVideoListener2 {
    void onVideoStart();
    void onRewardedVideoAvailabilityChanged(boolean available);
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdRewarded(final Placement placement);
    void onRewardedVideoEnded();
}
