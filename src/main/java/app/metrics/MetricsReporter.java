/*
 * Holds reporting state and queues JSON reports for upload. Construction first initialises the
 * shared PrefsStore with the Context, then records a first-start time once. report stamps the JSON
 * with the current time and passes its text to the uploader's CacheStore executor as a
 * SendEventTask. No code here assigns sender, so report does nothing until a caller sets it.
 */
package app.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.cipher.CipherHub;

import app.cache.CacheStore;
import app.dispatch.EventDispatcher;
import app.holder.ConfigHolder;
import dispatch.SendEventTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.PrefsStore;

import settings.ReportConfig;

import telemetry.upload.ReportUploader;

public class MetricsReporter {
    public static final String TAG = "MetricsReporter";

    public boolean initialized;

    public ConfigHolder configHolder;

    public CacheStore cacheStore;

    public static final String DECODED_VALUE = CipherHub.cipher.decodeStr(new byte[]{}, new byte[]{(byte) 0x3c, (byte) 0x6f});

    public boolean enabled;

    public String name;

    public String token;

    public String endpoint;

    public int count;

    public ReportConfig config;

    public ReportUploader sender;

    public EventDispatcher dispatcher;

    public Context context;

    public String region;


    public MetricsReporter(Context context) {
        // PrefsStore must be initialised before storeFirstStartTime reads from it, so these two
        // calls must stay in this order.
        PrefsStore.getInstance().init(context);
        storeFirstStartTime();
    }


    /**
     * 提交上报数据
     *
     * @param json json数据
     */
    public void report(JSONObject json) {
        if (sender != null) {
            try {
                final long timeStamp = System.currentTimeMillis();
                // The same timestamp goes in twice under two keys: once as read and once
                // multiplied by 1000. Both puts share one try, so a JSONException on the first
                // skips the second, but the report is still sent.
                json.put(CipherHub.cipher.decodeStr(new byte[]{(byte) 0xd0, (byte) 0xae}, new byte[]{(byte) 0xa4, (byte) 0xdd}), timeStamp);
                json.put(CipherHub.cipher.decodeStr(new byte[]{}, new byte[]{}), timeStamp*1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ReportUploader uploader = sender;
            String payload = json.toString();
            CacheStore store = uploader.store;
            // The task is handed to the store's executor instead of being sent inline, so report
            // does not perform the upload itself.
            if (!TextUtils.isEmpty(payload)) {
                store.executor.execute(new SendEventTask(store, payload));
            }
        }
    }

    /**
     * 仅在尚未记录时写入当前时间
     */
    public final void storeFirstStartTime() {
        // A stored value of 0 counts as no first-start time yet. The current time is therefore
        // written only while the stored value is still 0, and later runs keep the first value.
        if (PrefsStore.getInstance().getLong2(CipherHub.cipher.decodeStr(new byte[]{}, new byte[]{})) == 0) {
            PrefsStore prefs = PrefsStore.getInstance();
            String key = CipherHub.cipher.decodeStr(new byte[]{}, new byte[]{});
            long now = System.currentTimeMillis();
            try {
                // commit writes synchronously, so the value is persisted before the constructor
                // returns. Any Exception or Error is printed and swallowed, leaving the stored
                // value at 0 so a later construction tries again.
                SharedPreferences.Editor editor = prefs.getPreferences().edit();
                editor.putLong(key, now);
                editor.commit();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        return name;
    }

    public ReportConfig getConfig() {
        return config;
    }

    public int getCount() {
        return count;
    }

    public String getEndpoint() {
        return null;
    }

}
