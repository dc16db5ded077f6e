// Stand-in for Firebase Remote Config, not to be had as a jar: it keeps the XML defaults and the
// values a fetch brings. A fetch reads a JSON object (key → value) from the URL in the system
// property "remoteconfig.url" (a file: URL or a local server's) and fails without one.
// checkForUpdate stands in for the server's real-time push.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    static FirebaseRemoteConfig instance;

    final FirebaseApp app;
    final Context context;
    final Map<String, String> defaults = new HashMap<>();
    Map<String, String> fetched = new HashMap<>();
    Map<String, String> active = new HashMap<>();
    final List<ConfigUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    // One instance for each FirebaseApp.
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Task.call(() -> null);
    }

    // Reads the <key>/<value> pairs of the XML resource.
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Pairs are added to the defaults already held, whereas Firebase's setDefaultsAsync
        // replaces the whole default set.
        return Task.call(() -> {
            XmlResourceParser xml = context.getResources().getXml(resourceId);
            String key = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && xml.getName().equals("key")) {
                    key = xml.nextText();
                } else if (event == XmlPullParser.START_TAG && xml.getName().equals("value")) {
                    defaults.put(key, xml.nextText());
                }
            }
            return null;
        });
    }

    // True when the fetched values differ from the active ones.
    public Task<Boolean> fetchAndActivate() {
        return Task.call(() -> {
            fetched = read();
            return activateFetched();
        });
    }

    public Task<Boolean> activate() {
        return Task.call(this::activateFetched);
    }

    boolean activateFetched() {
        boolean changed = !fetched.equals(active);
        active = fetched;
        return changed;
    }

    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        updateListeners.add(listener);
    }

    // Fetches again (without activating) and tells the update listeners which keys changed.
    public void checkForUpdate() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            fetched = read();
            Set<String> keys = new HashSet<>(fetched.keySet());
            keys.addAll(active.keySet());
            keys.removeIf(key -> Objects.equals(fetched.get(key), active.get(key)));
            if (!keys.isEmpty()) {
                updateListeners.forEach(listener -> main.post(() -> listener.onUpdate(new ConfigUpdate(keys))));
            }
        } catch (Exception e) {
            updateListeners.forEach(listener -> main.post(() -> listener.onError(new FirebaseRemoteConfigException(e.toString()))));
        }
    }

    Map<String, String> read() throws Exception {
        String url = System.getProperty("remoteconfig.url");
        if (url == null) {
            throw new FirebaseRemoteConfigException("no config source (remoteconfig.url)");
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout((int) settings.fetchTimeoutInSeconds * 1000);
        connection.setReadTimeout((int) settings.fetchTimeoutInSeconds * 1000);
        try (InputStream in = connection.getInputStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        }
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        defaults.forEach((key, value) -> all.put(key, new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT)));
        active.forEach((key, value) -> all.put(key, new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE)));
        return all;
    }

    public String getString(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.getOrDefault(key, "");
    }

    // A value that isn't a number reads as 0.
    public long getLong(String key) {
        // An active value that isn't a number gives 0 here even when a numeric default exists;
        // Firebase's own client then falls back to the default.
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
