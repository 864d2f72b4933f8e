package com.draratix.example;

import android.content.Context;

import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.placement.Placement;

/**
 * The ad SDK's start, as a host app does it: initialize with a distributor id and a user id, then
 * read the state, list the placements, look one up by name and one unknown name, and set consent.
 * It prints each call, callback and result.
 */
public class DraraTixExample implements DraraTixIf.DraraTixInitializationListener {

    private final String distributorId;
    private volatile boolean finished;

    public DraraTixExample(String distributorId) {
        this.distributorId = distributorId;
    }

    public void start(Context context) {
        System.out.println("initialize(distributorId " + distributorId + ", userId example-user)");
        DraraTix.INSTANCE.initialize(context, distributorId, "example-user", this);
        System.out.println("state: " + DraraTix.INSTANCE.getInitializationState());
    }

    @Override
    public void initializationComplete() {
        System.out.println("initializationComplete()");
        System.out.println("state: " + DraraTix.INSTANCE.getInitializationState());
        for (Placement placement : DraraTix.INSTANCE.getPlacements()) {
            System.out.println("placement: " + placement.getPlacementName() + " " + placement.getPlacementType());
        }
        Placement rewarded = DraraTix.INSTANCE.getPlacement("rewarded_level_end");
        System.out.println("getPlacement(rewarded_level_end): " + rewarded.getPlacementName() + " " + rewarded.getPlacementType());
        Placement unknown = DraraTix.INSTANCE.getPlacement("no_such_placement");
        System.out.println("getPlacement(no_such_placement): " + unknown.getPlacementName() + " " + unknown.getPlacementType());
        System.out.println("setConsentStatus(CONSENT_GIVEN)");
        DraraTix.INSTANCE.setConsentStatus(ConsentStatus.CONSENT_GIVEN);
        finished = true;
    }

    @Override
    public void initializationFailed() {
        System.out.println("initializationFailed()");
        System.out.println("state: " + DraraTix.INSTANCE.getInitializationState());
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
