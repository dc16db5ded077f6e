// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): a session's ad events, counted.
package com.iab.omid.library.taurusx.adsession;

import com.iab.omid.library.taurusx.adsession.media.VastProperties;

/**
 * Counts impressions and records loads without checking the session, unlike OMID, which throws
 * IllegalStateException if the session was not started.
 */
public class AdEvents {
    public final AdSession session;
    public int impressions;
    public boolean loaded;
    public VastProperties vastProperties;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        impressions++;
    }

    public void loaded() {
        loaded = true;
    }

    public void loaded(VastProperties properties) {
        loaded = true;
        vastProperties = properties;
    }
}
