/*
 * Callback contract for offerwall events from the ironSource mediation SDK: availability, open,
 * close, credits and errors.
 */
package com.cyvitia.word_royale.helpers;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener2 {
    void onOfferwallAvailable(boolean isAvailable);
    void onOfferwallOpened();
    void onOfferwallClosed();
    boolean onOfferwallAdCredited(int credits, final int totalCredits, boolean totalCreditsFlag);
    void onOfferwallError(IronSourceError error);
}
