/*
 * Base analytics adapter that exposes a public enabled flag through isEnabled and leaves the
 * session, event and listener hooks empty.
 */
package app.analytics;

import app.event.AdRevenueEvent;

import com.nf.adapter.BaseAdapter;
import com.nf.util.NFBundle;

public class AnalyticsAdapter extends BaseAdapter {
    public boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSessionId(String sessionId) {
    }

    public void logEvent(String event, NFBundle params) {
    }

    public void setEventListener(AdRevenueEvent eventListener) {
    }
}
