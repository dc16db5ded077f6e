// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): the creative kinds.
package com.iab.omid.library.taurusx.adsession;

public enum CreativeType {
    HTML_DISPLAY, NATIVE_DISPLAY, VIDEO
}
