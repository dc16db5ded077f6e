/*
 * Analytics adapter that reports an empty platform name.
 */
package app.analytics;

public class PlatformAnalyticsAdapter extends AnalyticsAdapter {
    public String getPlatformName() {
        return "";
    }
}
