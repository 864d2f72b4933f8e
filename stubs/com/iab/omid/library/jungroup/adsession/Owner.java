// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): who owns an
// event kind.
package com.iab.omid.library.jungroup.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
