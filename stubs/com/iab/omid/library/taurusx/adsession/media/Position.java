// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): where a video plays.
package com.iab.omid.library.taurusx.adsession.media;

public enum Position {
    STANDALONE
}
