// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the
// integration partner's name and version.
package com.iab.omid.library.jungroup.adsession;

public final class Partner {
    private final String name;
    private final String version;

    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
