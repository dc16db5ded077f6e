/*
 * A static registry of the app's services, filled by init: it prepares Prefs, builds the core, the
 * ad manager and the plugin holder, then creates the adapters listed in resources. The getters
 * return these static fields, so they give null until init has run. Analytics lookups go through
 * Adapters, which keys each created adapter by its library name.
 */
package services;

import android.content.Context;
import android.content.Intent;

import app.analytics.AdsAnalytics;
import app.analytics.AnalyticsAdapter;
import app.util.Logger;
import app.util.Prefs;

import com.fenlelia.R;
import com.nf.adapter.BaseAdapter;
import com.nf.webview.WebviewActivity;

import market.MarketHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's services, set up at its start: adapters, plugin holder, core and ad manager. */
public class Services {
    static Adapters adapters;
    static PluginHolder pluginHolder;
    static Core core;
    static AdManager adManager;

    public static void init(Context context) {
        // Prefs must be ready first, because loadEvents below reads the saved event JSON from it
        // and writes back to it.
        Prefs.init(context);
        core = new Core(context.getApplicationContext());
        adManager = new AdManager();
        pluginHolder = new PluginHolder();
        // When nothing was saved, the empty JSON array default leaves the event configs empty.
        pluginHolder.loadEvents(Prefs.getString("nf_event_json", "[]"));
        adapters = new Adapters(context);
        adapters.reload();
    }

    public static Adapters getAdapter() {
        return adapters;
    }

    public static AnalyticsAdapter getFirebaseAnalytics() {
        // Null when that library is not listed or its adapter is not an AnalyticsAdapter.
        return adapters.getAnalytics("nf_firebase_lib");
    }

    public static AnalyticsAdapter getSecondaryAnalytics() {
        return adapters.getAnalytics("nf_secondary_lib");
    }

    public static PluginHolder getPluginHolder() {
        return pluginHolder;
    }

    public static Core getCore() {
        return core;
    }

    public static AdManager getAdManager() {
        return adManager;
    }

    /** The adapters by library name, created from the app's list R.array.nf_adapters ("name=class"). */
    public static class Adapters {
        public final Map<String, BaseAdapter> adapters = new ConcurrentHashMap<>();
        final Context context;

        Adapters(Context context) {
            this.context = context;
        }

        public BaseAdapter getAd(String name) {
            return adapters.get(name);
        }

        public AnalyticsAdapter getAnalytics(String name) {
            BaseAdapter adapter = adapters.get(name);
            return adapter instanceof AnalyticsAdapter ? (AnalyticsAdapter) adapter : null;
        }

        /**
         * Returns the first AdsAnalytics it meets; ConcurrentHashMap iteration order is
         * unspecified, so with several such adapters the one returned is not fixed.
         */
        public AdsAnalytics getAdsAnalytics() {
            for (BaseAdapter adapter : adapters.values()) {
                if (adapter instanceof AdsAnalytics) {
                    return (AdsAnalytics) adapter;
                }
            }
            return null;
        }

        // Creates each listed adapter not created yet; one whose class can't be had is left out.
        public void reload() {
            for (String entry : context.getResources().getStringArray(R.array.nf_adapters)) {
                // Splits on the first '=' only, so the class part may itself contain '='. An entry
                // with no '=' gives a single element, so pair[1] throws; the catch below logs it
                // and skips the entry.
                String[] pair = entry.split("=", 2);
                // Adapters already created are kept, so reload can run again without replacing
                // live instances.
                if (adapters.containsKey(pair[0])) {
                    continue;
                }
                try {
                    // Needs an accessible no-argument constructor. A missing class, a failing
                    // constructor, or a class that is not a BaseAdapter is logged and skipped.
                    BaseAdapter adapter = (BaseAdapter) Class.forName(pair[1]).getDeclaredConstructor().newInstance();
                    adapter.name = pair[0];
                    adapters.put(pair[0], adapter);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Logger.logError("nf_common_lib", "adapter ", entry, ": ", e.toString());
                }
            }
        }
    }

    /** App-wide actions: the web page, the app update and the XML ads switch. */
    public static class Core {
        public boolean xmlAdsEnabled = true;
        public boolean webViewVisible;
        final Context context;

        Core(Context context) {
            this.context = context;
        }

        public void openUrl(String url) {
            // Marks the web view as shown before starting WebviewActivity; NEW_TASK is required
            // because the context is the application context.
            setWebViewVisible(true);
            context.startActivity(new Intent(context, WebviewActivity.class)
                    .putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public void setWebViewVisible(boolean visible) {
            webViewVisible = visible;
        }

        // Opens the app's store page once a day (BI analytics clears "app_update_long" each new day).
        public void startAppUpdate() {
            if (Prefs.getBoolean("app_update_long")) {
                return;
            }
            // The flag is set before the launch, so a launch that throws still counts as this
            // period's attempt.
            Prefs.putBoolean("app_update_long", true);
            MarketHelper.getInstance().launchMarket(context);
        }
    }

    /** Keeps the ad configs ("…_ad_json" texts) registered for the ad library. */
    public static class AdManager {
        /**
         * A copy-on-write list, so readers can iterate while other threads add configs; duplicate
         * texts are kept.
         */
        public final List<String> adObjects = new CopyOnWriteArrayList<>();

        public void AddAdObject(String json) {
            adObjects.add(json);
            Logger.logInfo("nf_common_lib", "AddAdObject ", json);
        }
    }
}
