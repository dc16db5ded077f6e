// Stand-in for the analytics services that can't be had here (Firebase Analytics, the secondary
// analytics, Singular): an adapter that keeps and logs what it receives.
package com.nf.analytics;

import app.analytics.AnalyticsAdapter;
import app.util.Logger;

import com.nf.util.NFBundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingAnalytics extends AnalyticsAdapter {
    public final List<String> received = new CopyOnWriteArrayList<>();

    public RecordingAnalytics() {
        enabled = true;
    }

    @Override
    public void logEvent(String event, NFBundle params) {
        keep(event + ";bundle=" + params.getBundle());
    }

    @Override
    public void setSessionId(String sessionId) {
        keep(sessionId);
    }

    void keep(String what) {
        received.add(what);
        Logger.logInfo(name, what);
    }
}
