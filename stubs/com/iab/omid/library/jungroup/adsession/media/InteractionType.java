// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): a user's
// interaction with the ad.
package com.iab.omid.library.jungroup.adsession.media;

public enum InteractionType {
    CLICK
}
