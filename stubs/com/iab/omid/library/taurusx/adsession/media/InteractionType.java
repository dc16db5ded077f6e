// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): the user's interactions with media.
package com.iab.omid.library.taurusx.adsession.media;

public enum InteractionType {
    CLICK
}
