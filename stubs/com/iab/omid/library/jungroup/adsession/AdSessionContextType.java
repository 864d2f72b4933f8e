// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the kind of
// ad an ad session measures.
package com.iab.omid.library.jungroup.adsession;

public enum AdSessionContextType {
    HTML, NATIVE
}
