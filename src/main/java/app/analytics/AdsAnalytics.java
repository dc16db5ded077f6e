/*
 * Default ads-analytics adapter whose instance readers return fixed values: 0, an empty string, or
 * the caller's default. The static getters look up the registered AdsAnalytics through Services
 * and call its reader. When no adapter is registered they return those same fallback values.
 */
package app.analytics;

import com.nf.ad.AdInfo;

import services.Services;

public class AdsAnalytics extends AnalyticsAdapter {
    public void onAdLoaded(AdInfo info) {
    }

    public void setCustomKey(String key, String value) {
    }

    public double readDouble(String key) {
        return 0.0d;
    }

    public String readString(String key) {
        return "";
    }

    public long readLong(String key, long defaultValue) {
        return defaultValue;
    }

    public static String getStringValue(String key) {
        AdsAnalytics analytics = Services.getAdapter().getAdsAnalytics();
        if (analytics != null) {
            return analytics.readString(key);
        }
        return "";
    }

    public static double getDoubleValue(String key) {
        AdsAnalytics analytics = Services.getAdapter().getAdsAnalytics();
        if (analytics != null) {
            return analytics.readDouble(key);
        }
        return 0.0d;
    }

    public static long getLongValue(String key) {
        // Delegates with 0 as the default, so without a registered adapter the result is 0.
        return getLongValueOr(key, 0L);
    }

    public static long getLongValueOr(String key, long defaultValue) {
        AdsAnalytics analytics = Services.getAdapter().getAdsAnalytics();
        if (analytics != null) {
            return analytics.readLong(key, defaultValue);
        }
        return defaultValue;
    }
}
