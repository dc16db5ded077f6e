// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): a video's properties.
package com.iab.omid.library.taurusx.adsession.media;

/**
 * Holds skip, autoplay and position flags; the non-skippable factory sets skippable to false.
 */
public class VastProperties {
    public final boolean skippable;
    public final boolean autoPlay;
    public final Position position;

    private VastProperties(boolean skippable, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, autoPlay, position);
    }
}
