// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): why a view over
// the ad is a friendly obstruction.
package com.iab.omid.library.jungroup.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS
}
