package services;

import app.util.Logger;
import app.util.Prefs;
import app.util.TimeUtils;

import com.nf.model.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/** Holds the BI event configs of an "…_event_json" text and their counters, kept in Prefs. */
public class PluginHolder {
    volatile Map<String, List<AnalyticsConfig>> configs = new HashMap<>();

    // The text is a JSON array of AnalyticsConfig objects; a bad text keeps the configs there were.
    // A good one is kept in Prefs for the next start, whose new-day step runs before remote config answers.
    public void loadEvents(String json) {
        try {
            JSONArray array = new JSONArray(json);
            Map<String, List<AnalyticsConfig>> byName = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                AnalyticsConfig config = new AnalyticsConfig(array.getJSONObject(i));
                byName.computeIfAbsent(config.EventName, k -> new ArrayList<>()).add(config);
            }
            configs = byName;
            Prefs.putString("nf_event_json", json);
        } catch (JSONException e) {
            Logger.logError("nf_common_lib_bi", "loadEvents ", e.getMessage());
        }
    }

    public List<AnalyticsConfig> getConfigs(String name) {
        return configs.get(name);
    }

    public long getCount(String key) {
        return Prefs.getLong(key);
    }

    public Long getIndex(String key) {
        return Prefs.getLong(key);
    }

    public void setValue(String key, long value, boolean add) {
        Prefs.putLong(key, add ? getCount(key) + value : value);
    }

    public void setCount(String key, long value, boolean add) {
        setValue(key, value, add);
    }

    public boolean isFirstDay() {
        return TimeUtils.startOfDay(Prefs.getLong("first_open_time")) == 0;
    }

    // A new day: the daily (TimeType 101) events count from the start again.
    public void refresh() {
        for (List<AnalyticsConfig> list : configs.values()) {
            for (AnalyticsConfig config : list) {
                if (config.TimeType == 101) {
                    for (String key : new String[]{config.EventKey, config.EventKeyIdx, config.EventSingularKey, config.EventSingularKeyIdx}) {
                        Prefs.putLong(key, 0L);
                    }
                }
            }
        }
    }
}
