/*
 * Process-wide singleton holding the ad layer's app id, application context, test flag,
 * configuration and privacy consent values. init must run first. It stores the context and id,
 * loads local config and, on Android P and later, sets the WebView data directory suffix once per
 * process. It then either calls RemoteConfig.init directly or stores a timestamp and posts a
 * request whose reply ConfigCallback handles. checkAdExpired compares an ad's age with a caller
 * limit, falling back to the remote refresh interval.
 */
package com.tornerel.tax.core;

import ads.sdk.net.http.NetworkTypes;
import ads.sdk.net.http.RequestBuilder;
import ads.sdk.net.http.RequestSender;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import config.ConfigCallback;
import ads.config.RemoteConfig;

import app.device.AdUtils;
import app.metrics.MetricsReporter;
import app.report2.DeviceInfoBuilder;
import app.support.ConfigLoader;
import app.support.PrefsStore;

import app.cipher.CipherHub;

import com.tornerel.tax.api.TorneRelAdsConfiguration;
import com.tornerel.tax.log.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class TorneRelAdsCore {
    public static volatile TorneRelAdsCore instance;
    /**
     * Static, so the suffix is attempted at most once per process. WebView accepts a data
     * directory suffix only before any WebView is created in that process.
     */
    public static AtomicBoolean suffixSet;
    public String appId;
    public Context context;
    public boolean initialized;
    public boolean testMode;
    public TorneRelAdsConfiguration configuration;
    /**
     * The consent fields stay at -1 until a setter is called.
     */
    public int gdprDataCollection = -1;
    public int ccpaDoNotSell = -1;
    public int coppaIsAgeRestrictedUser = -1;
    public int lgpdConsent = -1;
    public MetricsReporter dataFlyer;

    static {
        CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
        suffixSet = new AtomicBoolean(false);
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static TorneRelAdsCore getInstance() {
        if (instance == null) {
            synchronized (TorneRelAdsCore.class) {
                if (instance == null) {
                    instance = new TorneRelAdsCore();
                }
            }
        }
        return instance;
    }

    /**
     * A zero or negative limit falls back to RemoteConfig's refresh interval. Example: loaded at
     * 1000 ms, now 4000 ms and limit 2000 gives a cost of 3000, so the ad is expired. A cost
     * exactly equal to the limit does not count as expired.
     */
    public boolean checkAdExpired(long expiredMillis, long loadSuccessTimestamp) {
        if (expiredMillis <= 0) {
            expiredMillis = RemoteConfig.getRefreshIntervalMillis();
        }
        long cost = System.currentTimeMillis() - loadSuccessTimestamp;
        LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + cost + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + expiredMillis);

        return cost > expiredMillis;
    }

    public String getAppId() {
        // Never returns null: a null or empty id gives an empty string.
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        } else {
            return "";
        }
    }

    public Context getContext() {
        // Returns null until init has stored a context.
        return context != null ? context.getApplicationContext() : null;
    }

    public void init(Context context, String appId) {
        // Only the context is checked; any appId, including null, is accepted.
        if (context == null) {
            throw new IllegalArgumentException(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}));
        }

        // Keeps only the application context, so the singleton never holds on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.initialized = true;

        ConfigLoader.loadConfig(this.context);
        PrefsStore.getInstance().putStringIn(this.context, CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), appId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getAndSet lets only the first init call in the process attempt the suffix, even
            // across threads and even if that attempt fails.
            if (!suffixSet.getAndSet(true)) {
                try {
                    // A secondary process uses its own process name as the suffix, while the main
                    // process uses its package name plus a fixed ending. Each process therefore
                    // gets a separate WebView data directory.
                    if (!this.context.getPackageName().equals(AdUtils.getProcessName(this.context))) {
                        WebView.setDataDirectorySuffix(AdUtils.getProcessName(this.context));
                    } else {
                        WebView.setDataDirectorySuffix(this.context.getPackageName() + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}));
                    }
                } catch (Exception e) {
                    LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + e);
                }
            }
        }

        dataFlyer = new MetricsReporter(this.context);
        // When shouldRefresh is false, RemoteConfig.init runs directly with the reporter.
        // Otherwise a POST carrying the device info and RemoteConfig.prefsKey is sent, and
        // ConfigCallback handles the reply.
        if (!RemoteConfig.shouldRefresh(this.context)) {
            RemoteConfig.init(this.context, dataFlyer);
        } else {
            // The time is stored before sending, so the attempt is recorded even if the request
            // fails.
            PrefsStore.getInstance().putLong(this.context, CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            String jsonData = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + jsonData);
            RequestBuilder request = new RequestBuilder(NetworkTypes.Kind.Method.POST);
            request.body = jsonData;
            request.url = AdUtils.getBaseUrl();
            request.deviceInfo = DeviceInfoBuilder.buildDeviceInfo(this.context, appId, null);
            request.key = RemoteConfig.prefsKey;
            RequestSender.send(request, 1, new ConfigCallback(this.context, dataFlyer));
        }
    }

    public int getCcpaDoNotSell() {
        return ccpaDoNotSell;
    }

    public void setCcpaDoNotSell(int ccpaDoNotSell) {
        this.ccpaDoNotSell = ccpaDoNotSell;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public TorneRelAdsConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(TorneRelAdsConfiguration configuration) {
        this.configuration = configuration;
    }

    public int getGdprDataCollection() {
        return gdprDataCollection;
    }

    public void setGdprDataCollection(int gdprDataCollection) {
        this.gdprDataCollection = gdprDataCollection;
    }

    public int getCoppaIsAgeRestrictedUser() {
        return coppaIsAgeRestrictedUser;
    }

    public void setCoppaIsAgeRestrictedUser(int coppaIsAgeRestrictedUser) {
        this.coppaIsAgeRestrictedUser = coppaIsAgeRestrictedUser;
    }

    public MetricsReporter getDataFlyer() {
        return dataFlyer;
    }

    public int getLgpdConsent() {
        return lgpdConsent;
    }

    public void setLgpdConsent(int lgpdConsent) {
        this.lgpdConsent = lgpdConsent;
    }
}
