// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): a session's media events, kept.
package com.iab.omid.library.taurusx.adsession.media;

import com.iab.omid.library.taurusx.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

public class MediaEvents {
    public final AdSession session;
    public final List<InteractionType> interactions = new ArrayList<>();

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        return new MediaEvents(session);
    }

    public void adUserInteraction(InteractionType type) {
        interactions.add(type);
    }
}
