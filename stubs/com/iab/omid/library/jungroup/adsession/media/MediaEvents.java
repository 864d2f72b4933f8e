// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the media events
// of an ad session; it records each event it is told, in order ("start", "complete", ...), and
// measures nothing. They are made for a natively owned session before it starts, and are told
// only while it runs.
package com.iab.omid.library.jungroup.adsession.media;

import com.iab.omid.library.jungroup.adsession.AdSession;
import com.iab.omid.library.jungroup.adsession.Owner;

import java.util.ArrayList;
import java.util.List;

public final class MediaEvents {
    private final AdSession adSession;
    private final List<String> events = new ArrayList<>();

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        if (adSession.getConfiguration().getMediaEventsOwner() != Owner.NATIVE) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (adSession.isStarted()) throw new IllegalStateException("AdSession is started");
        if (adSession.isFinished()) throw new IllegalStateException("AdSession is finished");
        return new MediaEvents(adSession);
    }

    private void record(String event) {
        if (!adSession.isStarted() || adSession.isFinished()) throw new IllegalStateException("AdSession is not running");
        events.add(event);
    }

    /** The events told so far, oldest first. */
    public List<String> getEvents() {
        return events;
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        if (mediaPlayerVolume < 0 || mediaPlayerVolume > 1) throw new IllegalArgumentException("Invalid Media volume");
        record("start");
    }

    public void firstQuartile() {
        record("firstQuartile");
    }

    public void midpoint() {
        record("midpoint");
    }

    public void thirdQuartile() {
        record("thirdQuartile");
    }

    public void complete() {
        record("complete");
    }

    public void pause() {
        record("pause");
    }

    public void resume() {
        record("resume");
    }

    public void skipped() {
        record("skipped");
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) throw new IllegalArgumentException("InteractionType is null");
        record("adUserInteraction:" + interactionType.name().toLowerCase());
    }
}
