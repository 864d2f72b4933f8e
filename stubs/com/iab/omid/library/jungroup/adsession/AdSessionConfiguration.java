// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the configuration of
// an ad session as it is given: the owners of impressions and of media events, and whether
// verification scripts are isolated.
package com.iab.omid.library.jungroup.adsession;

public final class AdSessionConfiguration {
    private final Owner impressionOwner;
    private final Owner mediaEventsOwner;
    private final boolean isolateVerificationScripts;

    private AdSessionConfiguration(Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    /** A missing media events owner counts as none; impressions need an owner. */
    public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner, Owner mediaEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        if (impressionOwner == null) throw new IllegalArgumentException("Impression owner is null");
        if (impressionOwner == Owner.NONE) throw new IllegalArgumentException("Impression owner is none");
        return new AdSessionConfiguration(impressionOwner, mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner,
                isolateVerificationScripts);
    }

    public Owner getImpressionOwner() {
        return impressionOwner;
    }

    public Owner getMediaEventsOwner() {
        return mediaEventsOwner;
    }

    public boolean isIsolateVerificationScripts() {
        return isolateVerificationScripts;
    }
}
