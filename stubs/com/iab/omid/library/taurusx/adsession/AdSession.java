// Stand-in for the OMID measurement SDK (com.iab.omid.library.taurusx, not served): a measurement session that
// keeps its creative, its view and whether it was started and finished; nothing is measured.
package com.iab.omid.library.taurusx.adsession;

import android.view.View;

public class AdSession {
    public final CreativeType creativeType;
    public final View adView;
    public boolean started;
    public boolean finished;

    private AdSession(CreativeType creativeType, View adView) {
        this.creativeType = creativeType;
        this.adView = adView;
    }

    public static AdSession createAdSession(CreativeType creativeType, View adView) {
        return new AdSession(creativeType, adView);
    }

    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
    }
}
