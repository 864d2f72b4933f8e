/*
 * Acts as a host app's ad listener: load and show look the placement up by name on the SDK,
 * register this object as its listener and call loadAd or showAd. Each callback is printed as a
 * call-like line and kept in order, so a driver can poll received or read callbacks to see which
 * stage was reached.
 */
package com.draratix.example;

import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host app's ad part, after the SDK initialized: it loads and shows the ad of a placement and
 * prints each callback of its listener (the reward with its name and value).
 */
public class DraraTixAdExample implements PlacementListener {

    /**
     * Copy-on-write, so a driver can iterate the list while callbacks append to it without
     * ConcurrentModificationException.
     */
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    public void load(String placementName) {
        Placement placement = DraraTix.INSTANCE.getPlacement(placementName);
        placement.setPlacementListener(this);
        System.out.println("loadAd(" + placementName + ")");
        placement.loadAd();
    }

    public void show(String placementName) {
        Placement placement = DraraTix.INSTANCE.getPlacement(placementName);
        // The listener is also set here, so a show with no earlier load still reports its
        // callbacks.
        placement.setPlacementListener(this);
        // Availability is only printed; showAd is called even when it is false.
        System.out.println("showAd(" + placementName + "), ad available: " + placement.isAdAvailable());
        placement.showAd();
    }

    private void print(String callback) {
        System.out.println(callback);
        callbacks.add(callback);
    }

    /** The callbacks printed, oldest first. */
    public List<String> callbacks() {
        // The live list is returned, not a copy, so callbacks that come later show up in it.
        return callbacks;
    }

    /** Whether a callback starting with [prefix] came. */
    public boolean received(String prefix) {
        // A prefix such as "onAdClosed(interstitial_menu" matches "onAdClosed(interstitial_menu,
        // finished false)", whatever the later arguments are.
        return callbacks.stream().anyMatch(c -> c.startsWith(prefix));
    }

    @Override
    public void onAdAvailable(Placement placement) {
        print("onAdAvailable(" + placement.getPlacementName() + ")");
    }

    @Override
    public void onAdNotAvailable(Placement placement) {
        print("onAdNotAvailable(" + placement.getPlacementName() + ")");
    }

    @Override
    public void onAdExpired(Placement placement) {
        print("onAdExpired(" + placement.getPlacementName() + ")");
    }

    @Override
    public void onAdStarted(Placement placement) {
        print("onAdStarted(" + placement.getPlacementName() + ")");
    }

    @Override
    public void onAdRewarded(Placement placement, String rewardName, int rewardValue) {
        print("onAdRewarded(" + placement.getPlacementName() + ", " + rewardName + ", " + rewardValue + ")");
    }

    @Override
    public void onAdClosed(Placement placement, boolean finished) {
        print("onAdClosed(" + placement.getPlacementName() + ", finished " + finished + ")");
    }

    @Override
    public void onAdDisplayError(Placement placement, String error) {
        print("onAdDisplayError(" + placement.getPlacementName() + ", " + error + ")");
    }
}
