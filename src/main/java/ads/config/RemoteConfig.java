/*
 * Reads an encrypted JSON configuration file from the app's files directory, decrypts and caches
 * it in a static field, and serves typed lookups that fall back to fixed defaults. reloadConfig
 * fills cachedConfig, and getValue calls it first, then walks a split key path through nested
 * objects, choosing the JSON getter from the runtime type of the default. Most public getters are
 * thin wrappers over getValue. init sets up a MetricsReporter with its cache database and event
 * dispatcher once, then reports event "1000" when the configured event list lacks it.
 * refreshAppList and shouldRefresh keep strings and timestamps in PrefsStore to decide when work
 * is due.
 */
package ads.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.log.LogUtil;

import app.metrics.MetricsReporter;
import app.cache.CacheStore;
import app.cipher.CipherHub;
import app.crypto.XorCipher;
import app.device.AdUtils;
import app.device.InstalledAppChecker;
import app.dispatch.EventDispatcher;
import app.env.ContextStore;
import app.holder.ConfigHolder;
import app.storage.CacheDao;
import app.storage.CacheDbHelper;
import app.storage.CacheTables;
import app.support.ConfigLoader;
import app.support.FileDigests;
import app.support.PrefsStore;

import telemetry.upload.ReportUploader;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远端配置获取类
 * <p>
 * 本类从本地配置文件中读取并解密远端配置
 */
public class RemoteConfig {

    /**
     * Assigned once in the static initializer below, which runs on class load before any static
     * method, so every getter sees these values already set.
     */
    public static final String prefsKey;
    public static final String configFileName;
    public static final String configDirName;
    public static final String cipherKey;
    public static final String defaultEndpoint;
    public static final String defaultIdentifier;
    public static final String fallbackText;
    /**
     * Null means not loaded yet or the last load failed; reloadConfig only reads the file while
     * this is null or when forced.
     */
    public static JSONObject cachedConfig;


    /**
     * Returns defaultValue when the key is empty, no config is loaded, a path segment is missing,
     * a middle segment is not an object, or anything throws. The default's type also picks the
     * reader: getMaxLoadTimeMillis passes the int 70 * 1000, so the value is read with optInt and
     * widened to long by the caller, while getCacheTimeoutMillis passes 30 * 1000L and is read
     * with optLong. The final cast is unchecked, so a type mismatch surfaces at the caller.
     */
    public static <T> T getValue(String key, T defaultValue) {
        // Loads lazily; while the file is absent or undecryptable this retries the read on every
        // lookup.
        reloadConfig(false);
        JSONObject jsonObject = cachedConfig;
        Object value = null;
        if (!TextUtils.isEmpty(key) && jsonObject != null) {
            // 切割参数，得到逐层的key[]
            String[] keys = key.split(CipherHub.CIPHER.decodeToString(new byte[]{-37, -38},
                    new byte[]{-121, -12}));
            if (keys != null && keys.length > 0) {
                try {
                    for (int i = 0; i < keys.length; i++) {
                        if (jsonObject.has(keys[i])) {
                            // Only the last segment is read as a leaf value; every earlier segment
                            // must name a nested object.
                            if (i == (keys.length - 1)) {
                                if (defaultValue instanceof Boolean) {
                                    value = jsonObject.optBoolean(keys[i]);
                                } else if (defaultValue instanceof Long) {
                                    value = jsonObject.optLong(keys[i]);
                                } else if (defaultValue instanceof Float) {
                                    // Float defaults are read as a double and narrowed, so
                                    // precision beyond float is dropped.
                                    Double temp = jsonObject.optDouble(keys[i]);
                                    if (temp != null) {
                                        value = temp.floatValue();
                                    }
                                } else if (defaultValue instanceof Integer) {
                                    value = jsonObject.optInt(keys[i]);
                                } else if (defaultValue instanceof String) {
                                    value = jsonObject.optString(keys[i]);
                                } else if (defaultValue instanceof Boolean) {
                                    value = jsonObject.optBoolean(keys[i]);
                                } else {
                                    // Any other default type, such as the JSONArray used by
                                    // getEventNames, gets the raw stored object.
                                    value = jsonObject.opt(keys[i]);
                                }
                            } else {
                                // getJSONObject throws when the value is not an object; the catch
                                // below then leaves value null, so the default is returned.
                                jsonObject = jsonObject.getJSONObject(keys[i]);
                            }
                        } else {
                            // A missing part leaves the default.
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{}, new byte[]{}),
                            CipherHub.CIPHER.decodeToString(new byte[]{}, new byte[]{}) + e);
                }
            }
        } else {
            LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{}, new byte[]{}),
                    CipherHub.CIPHER.decodeToString(new byte[]{}, new byte[]{}) + LogUtil.getCallClassAndMethod());
        }
        // When the key is present, the opt readers return their own fallback (for example 0 or
        // false) on an unconvertible value, so the caller's default is used only when value stayed
        // null.
        if (value != null) {
            return (T) value;
        }
        return defaultValue;
    }

    /**
     * Reads a package list from the config and keeps two PrefsStore entries: the full list joined
     * into one string and a timestamp. When the list changed or more than a day passed since the
     * stored time, it rebuilds the string from installed packages only and stores a new time. JSON
     * errors are rethrown unchecked.
     */
    public static void refreshAppList(Context context) {
        try {
            JSONArray newAppList = getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{42,-54}), new JSONArray());
            // An absent or empty configured list returns before any preference is read or written.
            if (newAppList == null || newAppList.length() <= 0) {
                return;
            }

            // 1. 获取本地存储工具
            PrefsStore sharedPreferenceUtils = PrefsStore.getInstance();

            // 2. 构建新的包名字符串
            String newPackageStr = "";
            // Each entry is followed by the decoded separator, so the joined string also ends with
            // one.
            for (int i = 0; i < newAppList.length(); i++) {
                newPackageStr = newPackageStr + newAppList.getString(i) +
                        CipherHub.CIPHER.decodeToString(new byte[]{53}, new byte[]{14,-10});
            }

            // 3. 空列表判断
            boolean isDiff = false;
            if (!TextUtils.isEmpty(newPackageStr)) {
                String localPackageStr = sharedPreferenceUtils.getString(
                        context, CipherHub.CIPHER.decodeToString(new byte[]{}, new byte[]{0,-86}));
                if (!newPackageStr.equals(localPackageStr)) {
                    sharedPreferenceUtils.putString(context, CipherHub.CIPHER.decodeToString(new byte[]{},
                            new byte[]{}), newPackageStr);
                    isDiff = true;
                }
            }

            // 4. 定时判断（单位：毫秒）
            long lastRequestTime = sharedPreferenceUtils.getLong(context, CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{23,-6}));
            long currentTime = System.currentTimeMillis();
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; the product fits in an int.
            boolean isOvertime = (currentTime - lastRequestTime) > 1000 * 60 * 60 * 24;

            // 5. 数据校验并更新本地存储
            if (isDiff || isOvertime) {
                String updatePackageStr = "";
                for (int i = 0; i < newAppList.length(); i++) {
                    String packageName = newAppList.getString(i);
                    // Only packages reported as installed are kept; the rest of the list is
                    // dropped.
                    if (InstalledAppChecker.isPackageInstalled(context, packageName)) {
                        updatePackageStr = updatePackageStr + packageName +
                                CipherHub.CIPHER.decodeToString(new byte[]{81}, new byte[]{106,47});
                    }
                }
                // The time is stored whenever this branch runs, even when no listed package is
                // installed.
                sharedPreferenceUtils.putLong(context, CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{88,54}), System.currentTimeMillis());
                // An empty result does not overwrite the stored string.
                if (!TextUtils.isEmpty(updatePackageStr)) {
                    sharedPreferenceUtils.putString(context, CipherHub.CIPHER.decodeToString(new byte[]{},
                            new byte[]{}), updatePackageStr);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The fields set before the synchronized block are rewritten on every call. The block itself
     * runs once per reporter: initialized turns true only after the whole setup finishes, so a
     * null context or an exception before that point leaves it false and a later call tries again.
     */
    public static void init(Context context,
                            MetricsReporter metricsReporter) {
        metricsReporter.endpoint = getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                new byte[]{}), fallbackText);
        metricsReporter.name = TorneRelAdsCore.getInstance().getAppId();
        // Fixed count value given to the reporter.
        metricsReporter.count = 109;
        metricsReporter.token = ConfigLoader.getValue(ConfigLoader.appContext,
                ConfigLoader.fifthKey);
        metricsReporter.region = ConfigLoader.getValue(ConfigLoader.appContext,
                ConfigLoader.sixthKey);

        // 1. 初始化
        synchronized (metricsReporter) {
            if (!metricsReporter.initialized) {
                if (context == null) {
                    Log.e(MetricsReporter.TAG, CipherHub.CIPHER.decodeToString(new byte[]{},
                            new byte[]{}));
                } else {
                    Log.d(MetricsReporter.TAG, CipherHub.CIPHER.decodeToString(new byte[]{},
                            new byte[]{}));
                    // Keeps the application context rather than the caller's context, and
                    // registers it with ContextStore.
                    ContextStore.init(metricsReporter.context = context.getApplicationContext());
                    metricsReporter.configHolder = new ConfigHolder();
                    CacheStore cacheStore = new CacheStore();
                    metricsReporter.cacheStore = cacheStore;
                    metricsReporter.sender = new ReportUploader(metricsReporter, cacheStore);
                    Context appContext = metricsReporter.context;
                    CacheDao cacheDao = cacheStore.dao;
                    // The DAO needs its helper and table name set before the row count query
                    // below.
                    cacheDao.dbHelper = new CacheDbHelper(appContext, CacheDbHelper.databaseName());
                    cacheDao.tableName = CacheTables.name();

                    // 读取已缓存的记录条数
                    SQLiteDatabase readableDatabase = cacheDao.dbHelper.getReadableDatabase();
                    Cursor cursor = null;
                    int count;
                    try {
                        // Counts cached rows with an unfiltered query; any Exception or Error
                        // gives a count of 0, and the finally block closes the cursor in every
                        // case.
                        cursor = readableDatabase.query(cacheDao.tableName, null, null, null, null, null,
                                null);
                        count = cursor.getCount();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                        count = 0;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // pendingCount starts from the rows already stored, so records left by a
                    // previous run are counted.
                    cacheStore.pendingCount = new AtomicInteger(count);

                    EventDispatcher dispatcher = new EventDispatcher(metricsReporter, metricsReporter.cacheStore);
                    metricsReporter.dispatcher = dispatcher;
                    Context dispatcherContext = metricsReporter.context;
                    // started makes the dispatcher start-up one-shot; only the first start sets
                    // the context and posts message 1 to its handler.
                    synchronized (dispatcher) {
                        if (dispatcher.started) {
                            Log.d(EventDispatcher.TAG, CipherHub.CIPHER.decodeToString(new byte[]{},
                                    new byte[]{-76,-45}));
                        } else {
                            Log.d(EventDispatcher.TAG, CipherHub.CIPHER.decodeToString(new byte[]{},
                                    new byte[]{32,-124}));
                            dispatcher.started = true;
                            dispatcher.context = dispatcherContext.getApplicationContext();
                            dispatcher.handler.sendEmptyMessage(1);
                        }
                    }
                    metricsReporter.initialized = true;
                }
            }
        }

        // 2. 检查事件列表中是否已有1000事件
        boolean hasStart = false;
        // With no config loaded this is an empty array, so the "1000" event is reported.
        JSONArray eventNamesValues = getEventNames();
        for (int i = 0; i < eventNamesValues.length(); i++) {
            String value = null;
            try {
                value = eventNamesValues.getString(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // equalsIgnoreCase with a null argument returns false, so a null entry never counts as
            // a match.
            if ("1000".equalsIgnoreCase(value)) {
                hasStart = true;
                break;
            }
        }
        // Reported on every init call that finds "1000" missing, with the current time as
        // event_time.
        if (!hasStart) {
            JSONObject startEventJsonObject = new JSONObject();
            try {
                startEventJsonObject.put("event_name", "1000");
                startEventJsonObject.put("event_time", System.currentTimeMillis());
                TorneRelAdsCore.getInstance().getDataFlyer().report(startEventJsonObject);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Reads the file only when nothing is cached or isForce is true. A missing context, an empty
     * path, an empty file or a decrypt or parse failure each leave cachedConfig null, so the next
     * getValue tries again.
     */
    public static void reloadConfig(boolean isForce) {
        if (cachedConfig == null || isForce) {
            Context context = TorneRelAds.getContext();
            if (context == null) {
                LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}), CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}));
                cachedConfig = null;
            } else {
                // 配置文件路径
                String configFilePath = getConfigFilePath();
                if (TextUtils.isEmpty(configFilePath)) {
                    LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{},
                            new byte[]{}), CipherHub.CIPHER.decodeToString(new byte[]{},
                            new byte[]{}));
                    cachedConfig = null;
                } else {
                    String configString = FileDigests.readFile(configFilePath);
                    try {
                        // The file text is decrypted with cipherKey and then parsed; any exception
                        // from either step lands in the catch below.
                        cachedConfig = !TextUtils.isEmpty(configString) ?
                                new JSONObject(AdUtils.decrypt(cipherKey, configString))
                                : null; // 解析文件内容为JSONObject
                    } catch (Exception e) {
                        LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{},
                                new byte[]{}), CipherHub.CIPHER.decodeToString(new byte[]{},
                                new byte[]{}) + e);
                        cachedConfig = null;
                    }
                }
            }
        }
    }

    public static String getConfigString() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                new byte[]{66,118}), "");
    }

    /**
     * 获取APP当前版本name
     *
     * @return 版本
     */
    public static String getAppVersion() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                CipherHub.CIPHER.decodeToString(new byte[]{}, new byte[]{}));
    }

    /**
     * 是否测试模式，默认不是
     */
    public static boolean isTestModeEnabled() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                false);
    }

    /**
     * Number of retries, 2 when not configured.
     */
    public static int getMaxRetryCount() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                new byte[]{-44,69}), 2);
    }

    /**
     * 获取广告请求的最大级别
     *
     * @return 默认 1
     */
    public static int getPriority() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                1);
    }

    /**
     * Consumed by init to check for the "1000" event.
     */
    public static JSONArray getEventNames() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                new byte[]{}),
                new JSONArray());
    }

    /**
     * 是否开启特色功能的总开关，默认开启
     */
    public static boolean isFeatureEnabled() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                new byte[]{}),
                true);
    }

    /**
     * 获取APP刷新的间隔时间
     *
     * @return 配置值（单位：毫秒——0.5h）
     */
    public static long getRefreshIntervalMillis() {
        // Default TimeUnit.MINUTES.toMillis(30) is 1,800,000 ms.
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                TimeUnit.MINUTES.toMillis(30));
    }

    /**
     * 获取APP最小刷新间隔
     *
     * @return 配置值（单位：毫秒——5min）
     */
    public static long getMinRefreshIntervalMillis() {
        // Raised to at least five minutes by shouldRefresh, whatever value is configured.
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                TimeUnit.MINUTES.toMillis(5));
    }

    /**
     * 获取加载所有源的最大时间
     */
    public static long getMaxLoadTimeMillis() {
        // The int default makes getValue read this key with optInt before widening to long.
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{-104,-95}),
                70 * 1000);
    }

    /**
     * 获取缓存中仅仅只是加载控制面板的时间
     */
    public static long getCacheTimeoutMillis() {
        // Long default, so this key is read with optLong.
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{-101,-8}),
                30 * 1000L);
    }

    /**
     * 获取单次广告源请求超时时间
     */
    public static long getRequestTimeoutMillis() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{-113,-93}),
                3 * 1000L);
    }

    /**
     * Int default 3000, read with optInt and widened to long.
     */
    public static long getDelayMillis() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                3 * 1000);
    }

    /**
     * 配置值为空时返回默认值
     */
    public static String getIdentifier() {
        // An empty configured string is replaced by defaultIdentifier as well, not only a missing
        // key.
        String identifier = getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                defaultIdentifier);
        return !TextUtils.isEmpty(identifier) ? identifier : defaultIdentifier;
    }

    /**
     * 获取文件路径
     */
    public static String getConfigFilePath() {
        // Returns null without a context; reloadConfig treats that as no config.
        Context context = TorneRelAds.getContext();
        if (context == null) {
            LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{}), CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{}));
            return null;
        }

        File dir = new File(context.getFilesDir(), configDirName);
        // Runs on every call; its result is not checked, so the path is returned even if the
        // directory could not be made.
        dir.mkdirs(); // 创建目录如果不存在
        return new File(dir, configFileName).getAbsolutePath(); // 获取文件路径
    }

    /**
     * Int default 30000, read with optInt and widened to long.
     */
    public static long getReadTimeoutMillis() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                30000);
    }

    /**
     * Long default of 1000 ms, read with optLong.
     */
    public static long getRetryIntervalMillis() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{-97,-25}),
                TimeUnit.SECONDS.toMillis(1));
    }

    public static int getConnectTimeout() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                10000);
    }

    /**
     * Read as a double and narrowed to float, default 0.5.
     */
    public static float getSamplingRate() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{49,83}),
                0.5f);
    }

    /**
     * Read as a double and narrowed to float, default 1.0.
     */
    public static float getMultiplier() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{-61,16}),
                1.0f);
    }

    /**
     * Falls back to defaultEndpoint only when the key is missing or no config is loaded.
     */
    public static String getEndpoint() {
        return getValue(CipherHub.CIPHER.decodeToString(new byte[]{},
                        new byte[]{}),
                defaultEndpoint);
    }

    /**
     * 距上次记录的时间超过最小刷新间隔（不少于5min）时返回true，出错时返回false
     */
    public static boolean shouldRefresh(Context context) {
        try {
            long lastSuccess = PrefsStore.getInstance().getLong(context, CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{-67,23}));
            long interval = getMinRefreshIntervalMillis();
            long defaultMinInterval = TimeUnit.MINUTES.toMillis(5);
            // Clamps the interval: a configured 120,000 ms (2 min) becomes 300,000 ms, while
            // 600,000 ms (10 min) stays as it is.
            if (interval <= defaultMinInterval) {
                interval = defaultMinInterval;
            }
            // Strictly greater, so exactly one interval after the stored time still gives false.
            boolean result = System.currentTimeMillis() - lastSuccess > interval;
            LogUtil.iv(CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{}), CipherHub.CIPHER.decodeToString(new byte[]{},
                    new byte[]{}) + result);
            return result;
        } catch (Exception e) {
            // Any failure, including one from PrefsStore, counts as not due.
            return false;
        }
    }



    static {
        // Runs once when the class loads, decoding each constant through the shared CipherHub
        // cipher before any static method can read it.
        byte[] prefsKeyBytes = new byte[] {};
        /**
         * 创建静态初始化块中需要的解密变量
         */
        XorCipher cipher = CipherHub.CIPHER;
        /**
         * 调用解密方法并进行赋值
         */
        prefsKey = cipher.decodeToString(prefsKeyBytes, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        configFileName = cipher.decodeToString(new byte[] {}, new byte[] {});
        configDirName = cipher.decodeToString(new byte[] {}, new byte[] {});
        cipherKey = cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
        defaultEndpoint = cipher.decodeToString(new byte[] {}, new byte[] {});
        defaultIdentifier = cipher.decodeToString(new byte[] {}, new byte[] {});
        fallbackText = cipher.decodeToString(new byte[] {}, new byte[] {});
        cipher.decodeToString(new byte[] {}, new byte[] {});
    }
}
