/*
 * Starts the app's services and ad SDK, and lets BI analytics follow the app's activity lifecycle.
 * onCreate sets up feature flags, Firebase, Services and the ad SDK in that order, then starts the
 * tracker and registers this class for activity callbacks. Each created activity is handed to
 * every ad adapter. The first activity also starts remote config once, and resume and pause drive
 * the tracker's timing.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.analytics.AnalyticsTracker;
import app.remoteconfig.RemoteConfigManager;

import com.fenlelia.R;
import com.google.firebase.FirebaseApp;
import com.tornerel.tax.api.TorneRelAds;
import com.nf.adapter.BaseAdapter;

import config.FeatureFlags;

import services.Services;

/**
 * The app's start: sets up the services, starts the ad SDK and BI analytics, whose pause and
 * resume follow the app's activities.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public final AnalyticsTracker tracker = new AnalyticsTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        FeatureFlags.init(this);
        FirebaseApp.initializeApp(this);
        Services.init(this);
        TorneRelAds.init(this, getPackageName());
        tracker.onAppStart();
        tracker.startTimer();
        // Registration comes last, so onActivityCreated can rely on the Services that were set up
        // above.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (BaseAdapter adapter : Services.getAdapter().adapters.values()) {
            // Every adapter points at the most recently created activity.
            adapter.mActivity = activity;
        }
        // Remote config starts with the first activity: its XML ads and its fetch need one.
        if (Services.getAdapter().getAdsAnalytics() instanceof RemoteConfigManager manager && manager.remoteConfig == null) {
            // remoteConfig being null means initialize runs only until one activity has set it up,
            // not again for later activities.
            manager.initialize(R.xml.remote_config_defaults);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The tracker resumes and pauses with every activity, not just the first one.
        tracker.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        tracker.onPause();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
