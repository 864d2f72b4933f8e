// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): an ad session,
// holding the configuration and context it was created with, the ad view, the friendly
// obstructions and whether it has started and finished; nothing is measured or sent.
package com.iab.omid.library.jungroup.adsession;

import android.view.View;

import com.iab.omid.library.jungroup.Omid;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private View adView;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        if (context.getAdSessionContextType() == AdSessionContextType.HTML) adView = context.getWebView();
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) throw new IllegalStateException("Method called before OM SDK activation");
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("AdView is null");
        adView = view;
    }

    /**
     * This stub keeps only the view, once each, and drops the purpose and reason that the Open
     * Measurement SDK records with it. The SDK also refuses a reason with characters other than
     * letters, digits and spaces; this stub checks only its length.
     */
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("FriendlyObstruction is null");
        if (detailedReason != null && detailedReason.length() > 50) {
            throw new IllegalArgumentException("FriendlyObstruction has detailed reason over 50 characters in length");
        }
        if (!friendlyObstructions.contains(view)) friendlyObstructions.add(view);
    }

    public void start() {
        if (!finished) started = true;
    }

    public void finish() {
        finished = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public View getAdView() {
        return adView;
    }

    public List<View> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    public AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    public AdSessionContext getContext() {
        return context;
    }
}
