// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the SDK's
// activation; ad sessions can be created only once it is active.
package com.iab.omid.library.jungroup;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context applicationContext) {
        if (applicationContext == null) throw new IllegalArgumentException("Application Context cannot be null");
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
