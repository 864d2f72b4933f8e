// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the media events
// of an ad session; it records each event it is told, in order ("start", "complete", ...), and
// measures nothing.
package com.iab.omid.library.jungroup.adsession.media;

import com.iab.omid.library.jungroup.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

public final class MediaEvents {
    private final AdSession adSession;
    private final List<String> events = new ArrayList<>();

    public MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /** The events told so far, oldest first. */
    public List<String> getEvents() {
        return events;
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        if (mediaPlayerVolume < 0 || mediaPlayerVolume > 1) throw new IllegalArgumentException("Invalid Media volume");
        events.add("start");
    }

    public void firstQuartile() {
        events.add("firstQuartile");
    }

    public void midpoint() {
        events.add("midpoint");
    }

    public void thirdQuartile() {
        events.add("thirdQuartile");
    }

    public void complete() {
        events.add("complete");
    }

    public void pause() {
        events.add("pause");
    }

    public void resume() {
        events.add("resume");
    }

    public void skipped() {
        events.add("skipped");
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) throw new IllegalArgumentException("InteractionType is null");
        events.add("adUserInteraction:" + interactionType.name().toLowerCase());
    }
}
