/*
 * Loads Firebase Remote Config and hands its values to the app. initialize sets the fetch settings
 * and XML defaults, registers ad configs straight from that XML, then starts
 * fetchAndActivateConfig. A successful fetch, or the fourth failure in a row, calls
 * applyConfigValues(false). That method routes ad, event and game-list keys to services, pushes
 * some keys as notifications, passes the rest to the static configListener, then runs the app
 * update step. Real-time updates later call applyConfigValues(true), which skips the one-time
 * service loads and the update step.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import app.analytics.AdsAnalytics;

import app.util.KeyHasher;
import app.util.Logger;

import config.FeatureFlags;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.firebase.R;
import com.nf.notification.NFNotification;

import java.io.IOException;
import java.util.Map;

import listeners.ConfigListener;

import model.ConfigEntry;
import model.ConfigList;

import services.Services;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RemoteConfigManager extends AdsAnalytics {
    /**
     * Static, so it is shared by every instance; applyConfigValues does nothing while it is null.
     */
    public static ConfigListener configListener;
    public FirebaseRemoteConfig remoteConfig = null;
    /**
     * Counts failed fetches and is never reset here; it also decides whether
     * fetchAndActivateConfig registers the update listener.
     */
    public int fetchRetryCount = 0;
    /**
     * Read only in initialize when the settings are built.
     */
    public int fetchTimeoutSeconds = 60;

    public static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            Logger.e("nf_firebase_lib", "FBRemoteConfig Installation auth token: ", task.getResult().getToken());
        } else {
            Logger.d("nf_firebase_lib", "FBRemoteConfig Unable to get Installation auth token");
        }
    }

    /**
     * isRefresh is false after a fetch completes and true when the real-time update listener
     * fires.
     */
    public final void applyConfigValues(boolean isRefresh) {
        if (configListener != null) {
            ConfigList<ConfigEntry> configList;
            // With the flag off, no key is routed at all and the listener receives null.
            if (FeatureFlags.isEnabled(R.bool.lib_firebase_auto_config_list)) {
                configList = new ConfigList<>();
                Map<String, FirebaseRemoteConfigValue> all = this.remoteConfig.getAll();
                for (String key : all.keySet()) {
                    String stringValue = "";
                    FirebaseRemoteConfigValue firebaseRemoteConfigValue = all.get(key);
                    // Stays 0, with stringValue empty, when the map holds null for the key.
                    int valueSource = 0;
                    if (firebaseRemoteConfigValue != null) {
                        String asString = firebaseRemoteConfigValue.asString();
                        int source = firebaseRemoteConfigValue.getSource();
                        Logger.i("nf_firebase_lib", "RemoteConfig key:", key, ", value:", asString, ", source:", Logger.formatSource(source));
                        stringValue = asString;
                        valueSource = source;
                    } else {
                        Logger.e("nf_firebase_lib", "RemoteConfig key:", key);
                    }
                    // Suffix and name checks run in order and the first match wins, so a key like
                    // "banner_ad_json" goes only to the ad manager and never into configList; on a
                    // refresh it is skipped so ads are not added twice.
                    if (key.endsWith("_ad_json")) {
                        if (!isRefresh) {
                            Services.getAdManager().AddAdObject(stringValue);
                        }
                    } else if (key.endsWith("_event_json")) {
                        if (!isRefresh) {
                            Services.getPluginHolder().loadEvents(stringValue);
                        }
                    } else if (key.equals("MoreGameList")) {
                        if (!isRefresh) {
                            Services.getAdapter().reload();
                        }
                    } else if (key.equals("star_favor_splash")) {
                        NFNotification.PushData("StarFavorSplash", "customize", stringValue);
                    } else if (key.equals("appluck_placement")) {
                        NFNotification.PushData("AppLuckLib", "customize", stringValue);
                    } else {
                        // Every unmatched key gets an entry; when its value is null only the key
                        // is set.
                        ConfigEntry configEntry = new ConfigEntry();
                        configEntry.key = key;
                        if (firebaseRemoteConfigValue != null) {
                            configEntry.source = valueSource;
                            configEntry.keyHash = KeyHasher.hash(key);
                            configEntry.value = stringValue;
                        }
                        configList.add(configEntry);
                    }
                }
            } else {
                configList = null;
            }
            // Called on both the initial load and every refresh.
            configListener.onConfigLoaded(configList);
            if (isRefresh) {
                return;
            }
            // A value of 3 starts the in-app update; any other value pushes an appUpdate
            // notification with null data.
            if (getLongValue("app_update_long") == 3L) {
                Services.getCore().startAppUpdate();
            } else {
                NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate", null);
            }
        }
    }

    /**
     * Registers ad configs from the bundled defaults XML without waiting for a fetch; needs
     * xmlAdsEnabled and a non-null mActivity.
     */
    public final void loadAdsFromXml(@XmlRes int xmlResId) {
        if (!Services.getCore().xmlAdsEnabled) {
            return;
        }
        Context context = this.mActivity;
        if (context != null) {
            // Collect the key/value pairs of the defaults XML and register the ad configs among them
            try (XmlResourceParser xml = context.getResources().getXml(xmlResId)) {
                // Flattens the XML into "key=split=value&split&" pairs, e.g.
                // <key>x_ad_json</key><value>{}</value> becomes "x_ad_json=split={}&split&".
                StringBuilder sb = new StringBuilder();
                while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xml.getEventType() == XmlPullParser.START_TAG) {
                        String name = xml.getName();
                        if (name.equals("key")) {
                            // nextText moves the parser to the closing tag, and the xml.next()
                            // below steps past it.
                            sb.append(xml.nextText());
                            sb.append("=split=");
                        }
                        if (name.equals("value")) {
                            sb.append(xml.nextText());
                            sb.append("&split&");
                        }
                    }
                    xml.next();
                }
                for (String entry : sb.toString().split("&split&")) {
                    String[] split = entry.split("=split=");
                    // Uses contains rather than a suffix match, and skips entries with no
                    // separator or an empty value.
                    if (split.length >= 2 && split[0].contains("_ad_json") && !TextUtils.isEmpty(split[1])) {
                        Services.getAdManager().AddAdObject(split[1]);
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public double readDouble(String key) {
        // 0.0 before initialize has set remoteConfig.
        return this.remoteConfig != null ? this.remoteConfig.getDouble(key) : 0.0d;
    }

    @Override
    public long readLong(String key, long defaultValue) {
        if (this.remoteConfig != null) {
            // Once remoteConfig exists, defaultValue is ignored and Firebase's own value for the
            // key is returned.
            return this.remoteConfig.getLong(key);
        }
        // Fallbacks used before Remote Config is available
        if (key.equals("InterstitialCd")) {
            return 300L;
        }
        if (key.equals("BackToMainAd")) {
            return 1L;
        }
        return defaultValue;
    }

    @Override
    public String readString(String key) {
        return this.remoteConfig != null ? this.remoteConfig.getString(key) : "";
    }

    /**
     * Handles the result of fetchAndActivate, retrying on failure or applying values once it
     * succeeds or the retries run out.
     */
    private void onFetchCompleted(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Logger.e("nf_firebase_lib", "FBRemoteConfig Config params updated: ", Logger.formatBoolean(task.getResult()));
            applyConfigValues(false);
        } else {
            // Trace: failures 1 to 3 each retry at once; on failure 4, attempts is 4, so values
            // are applied from defaults or from whatever was last activated.
            int attempts = this.fetchRetryCount + 1;
            this.fetchRetryCount = attempts;
            if (attempts <= 3) {
                // Runs after the counter is raised, so the retry does not add a second update
                // listener.
                fetchAndActivateConfig();
                Logger.e("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed reconnect times ", Logger.formatInt(this.fetchRetryCount));
            } else {
                Logger.d("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed");
                applyConfigValues(false);
            }
        }
    }

    public void fetchInstallationToken() {
        // Passing true forces a fresh token instead of a cached one.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(task -> logInstallationToken(task));
    }

    public void fetchAndActivateConfig() {
        // Before initialize, or with no activity, the call is silently ignored.
        if (this.remoteConfig == null || this.mActivity == null) {
            return;
        }
        // Binding the listener to the activity lets Play services drop it when that activity
        // stops.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(this.mActivity, task -> onFetchCompleted(task));
        // Only the first call adds the update listener; retries (fetchRetryCount above 0) keep it.
        if (this.fetchRetryCount == 0) this.remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onError(@NonNull FirebaseRemoteConfigException firebaseRemoteConfigException) {
                Logger.e("nf_firebase_lib", "Updated onError: ", firebaseRemoteConfigException.toString());
            }

            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                Logger.e("nf_firebase_lib", "Updated keys: ", Logger.formatKeys(configUpdate.getUpdatedKeys()));
                // Activating first makes getAll in applyConfigValues see the newly fetched values.
                RemoteConfigManager.this.remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Runs whether or not the activation succeeded.
                        RemoteConfigManager.this.applyConfigValues(true);
                    }
                });
            }
        });
    }

    /**
     * Sets up Remote Config and starts the first fetch; the XML resource gives both the defaults
     * and the ad configs that are loaded at once.
     */
    public void initialize(@XmlRes int xmlResId) {
        try {
            boolean printToken = FeatureFlags.isEnabled(R.bool.lib_firebase_config_token);
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            if (Logger.isDebug()) {
                // Shorter interval only in debug builds; otherwise the library default applies.
                builder.setMinimumFetchIntervalInSeconds(10L);
            }
            this.remoteConfig.setConfigSettingsAsync(builder.setFetchTimeoutInSeconds(this.fetchTimeoutSeconds).build());
            // Applied asynchronously, so loadAdsFromXml below reads the XML itself instead of
            // relying on these defaults.
            this.remoteConfig.setDefaultsAsync(xmlResId);
            loadAdsFromXml(xmlResId);
            fetchAndActivateConfig();
            if (printToken) {
                fetchInstallationToken();
            }
        } catch (Throwable throwable) {
            Logger.log("mFirebaseRemoteConfig==" + this.remoteConfig);
            NFNotification.PushData("Firebase_Data_Log", "LogException", throwable);
            throwable.printStackTrace();
        }
    }
}
