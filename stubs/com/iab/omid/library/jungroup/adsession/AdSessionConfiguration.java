// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the configuration of
// an ad session as it is given: creative and impression types, the two owners, and whether
// verification scripts are isolated.
package com.iab.omid.library.jungroup.adsession;

public final class AdSessionConfiguration {
    private final String creativeType;
    private final String impressionType;
    private final Owner impressionOwner;
    private final Owner mediaEventsOwner;
    private final boolean isolateVerificationScripts;

    public AdSessionConfiguration(String creativeType, String impressionType, Owner impressionOwner,
                                  Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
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
