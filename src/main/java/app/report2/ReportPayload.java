package app.report2;

import android.os.Build;
import android.text.TextUtils;

import app.cipher.CipherHub;

import com.tornerel.tax.utils.TorneRelHelper;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    public String packageName;
    public String appVersion;
    public String deviceId;
    public String model;
    public String brand;
    public String countryCode;
    public String tag;
    public int platformId;
    public int netType = -1;
    public int simType = -1;
    public int batteryLevel = -1;
    public String timeZone;

    public String language;
    public float latitude;
    public float longitude;
    public String osVersion;
    public int launchCount = 0;
    public int sessionCount = 1;
    public String localeTag;
    public String userId;
    public int adTypeCode;
    public String imei;
    public String androidId;
    public String oaid;
    public String gaid;
    public String macAddress;
    public String ipAddress;
    public String userAgent;
    public float batteryPercent;
    public String appName;
    public String adId;
    public String pkgVersion;
    public JSONObject extras;
    public int screenDensity;
    public int screenWidth;
    public int screenHeight;
    public int dpi;
    public String deviceToken;
    public long firstInstallTime;
    public long lastUpdateTime;
    public int ramSize;
    public int storageFree;
    public int cpuCores;
    public int cpuFreq;
    public int batteryTemp;
    public int volume;
    public int brightness;
    public int orientation;
    public int ringerMode;
    public int flags;
    public JSONArray events;
    public String sdkSign;


    public ReportPayload(Builder builder) {

        tag = Builder.getTag(builder);
        packageName = Builder.getPackageName(builder);
        appVersion = Builder.getAppVersion(builder);
        deviceId = Builder.getDeviceId(builder);
        model = Builder.getModel(builder);
        brand = Builder.getBrand(builder);
        netType = Builder.getNetType(builder);
        simType = Builder.getSimType(builder);
        batteryLevel = Builder.getBatteryLevel(builder);
        countryCode = Builder.getCountryCode(builder);
        timeZone = Builder.getTimeZone(builder);
        language = Builder.getLanguage(builder);
        latitude = Builder.getLatitude(builder);
        longitude = Builder.getLongitude(builder);
        platformId = Builder.getPlatformId(builder);
        osVersion = Builder.getOsVersion(builder);
        localeTag = Builder.getLocaleTag(builder);
        userId = Builder.getUserId(builder);
        sessionCount = Builder.getSessionCount(builder);
        launchCount = Builder.getLaunchCount(builder);
        adId = Builder.getAdId(builder);
        adTypeCode = Builder.getAdType(builder);
        pkgVersion = Builder.getPkgVersion(builder);
        imei = Builder.getImei(builder);
        androidId = Builder.getAndroidId(builder);
        oaid = Builder.getOaid(builder);
        gaid = Builder.getGaid(builder);
        macAddress = Builder.getMacAddress(builder);
        ipAddress = Builder.getIpAddress(builder);
        userAgent = Builder.getUserAgent(builder);
        batteryPercent = Builder.getBatteryPercent(builder);
        appName = Builder.getAppName(builder);
        screenDensity = Builder.getScreenDensity(builder);
        screenWidth = Builder.getScreenWidth(builder);
        screenHeight = Builder.getScreenHeight(builder);
        dpi = Builder.getDpi(builder);
        deviceToken = Builder.getDeviceToken(builder);
        firstInstallTime = Builder.getFirstInstallTime(builder);
        lastUpdateTime = Builder.getLastUpdateTime(builder);
        ramSize = Builder.getRamSize(builder);
        storageFree = Builder.getStorageFree(builder);
        cpuCores = Builder.getCpuCores(builder);
        cpuFreq = Builder.getCpuFreq(builder);
        batteryTemp = Builder.getBatteryTemp(builder);
        volume = Builder.getVolume(builder);
        brightness = Builder.getBrightness(builder);
        orientation = Builder.getOrientation(builder);
        ringerMode = Builder.getRingerMode(builder);
        flags = Builder.getFlags(builder);
        events = Builder.getEvents(builder);
        sdkSign = Builder.getSdkSign(builder);

        extras = Builder.getExtras(builder);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (tag != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), tag);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (packageName != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), packageName);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (appVersion != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), appVersion);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (deviceId != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), deviceId);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (countryCode != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), countryCode);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (model != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), model);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (brand != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), brand);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (netType > 0) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), netType);
            }
            if (simType > 0) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), simType);
            }
            if (batteryLevel > 0) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), batteryLevel);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (timeZone != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), timeZone);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (language != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), language);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (latitude != 0)
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), latitude);
        } catch (JSONException ignore) {
        }
        try {
            if (longitude != 0)
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), longitude);
        } catch (JSONException ignore) {
        }

        try {
            if (launchCount != 0)
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), launchCount);
        } catch (JSONException ignore) {
        }
        try {
            if (platformId != 0) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), platformId);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (osVersion != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), osVersion);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (localeTag != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), localeTag);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (userId != null) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), userId);
            }
        } catch (JSONException ignore) {
        }


        try {
            if (sessionCount != -1) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), sessionCount);
            }
            if (launchCount != -1) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), launchCount);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (!TextUtils.isEmpty(adId)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), adId);
            } else {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), "");
            }
        } catch (JSONException ignore) {
        }
        try {
            if (adTypeCode != -1) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), adTypeCode);
            } else {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), -1);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (!TextUtils.isEmpty(pkgVersion)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), pkgVersion);
            } else {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), "");
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(imei)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), imei);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(androidId)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), androidId);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(oaid)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), oaid);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(gaid)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), gaid);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(macAddress)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), macAddress);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(ipAddress)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), ipAddress);
            }
        } catch (JSONException ignore) {
        }
        try {
            if (!TextUtils.isEmpty(userAgent)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), userAgent);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (!TextUtils.isEmpty(appName)) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), appName);
            }
        } catch (JSONException ignore) {
        }
        try {
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), batteryPercent);
        } catch (JSONException ignore) {
        }

        try {
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), screenDensity);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), screenWidth);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), screenHeight);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), dpi);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), deviceToken);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), firstInstallTime);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), lastUpdateTime);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), ramSize);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), storageFree);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), cpuCores);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), cpuFreq);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), batteryTemp);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), volume);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), brightness);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), orientation);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), ringerMode);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), flags);
            json.put(CipherHub.decode(new byte[]{}, new byte[]{}), sdkSign);
            if (events != null && events.length() > 0) {
                json.put(CipherHub.decode(new byte[]{}, new byte[]{}), events);
            }
        } catch (JSONException ignore) {
        }

        try {
            if (extras != null && extras.length() > 0) {
                Iterator<String> itKey = extras.keys();
                if (itKey != null) {
                    while (itKey.hasNext()) {
                        String key = itKey.next();
                        Object object = extras.opt(key);
                        json.put(key, object);
                    }
                }
            }
        } catch (Exception ignore) {

        }


        return json;
    }

    public static class Builder {
        public String packageName;
        public String oaid;
        public String appVersion;
        public String model = Build.MODEL;
        public String brand = Build.BRAND;
        public int netType;
        public int simType;
        public int batteryLevel;
        public String countryCode;
        public String timeZone;
        public String language;
        public float latitude;
        public float longitude;
        public String osVersion = Build.VERSION.RELEASE;
        public int launchCount = 0;
        public int platformId = 2;
        public String localeTag;
        public String userId;
        public int sessionCount;
        public String deviceId;
        public String adId;
        public int adType;
        public String pkgVersion;
        public String imei;
        public String androidId;
        public String gaid;
        public String macAddress;
        public String ipAddress;
        public String userAgent;
        public String appName;
        public float batteryPercent;
        public int screenDensity;
        public int screenWidth;
        public JSONObject extras;
        public String sdkSign;
        public String tag = CipherHub.decode(new byte[]{}, new byte[]{}) + (TorneRelHelper.isDebugMode() ? CipherHub.decode(new byte[]{}, new byte[]{}) : "");
        public int screenHeight;
        public int dpi;
        public String deviceToken;
        public long firstInstallTime;
        public long lastUpdateTime;
        public int ramSize;
        public int storageFree;
        public int cpuCores;
        public int cpuFreq;
        public int batteryTemp;
        public int volume;
        public int brightness;
        public int orientation;
        public int ringerMode;
        public int flags;
        public JSONArray events;


        public Builder() {
        }

        public static String getGaid(Builder builder) {
            return builder.gaid;
        }

        public static String getMacAddress(Builder builder) {
            return builder.macAddress;
        }

        public static String getIpAddress(Builder builder) {
            return builder.ipAddress;
        }

        public static String getUserAgent(Builder builder) {
            return builder.userAgent;
        }

        public static String getAppName(Builder builder) {
            return builder.appName;
        }

        public static float getBatteryPercent(Builder builder) {
            return builder.batteryPercent;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static int getScreenDensity(Builder builder) {
            return builder.screenDensity;
        }

        public static int getScreenWidth(Builder builder) {
            return builder.screenWidth;
        }

        public static int getScreenHeight(Builder builder) {
            return builder.screenHeight;
        }

        public static int getDpi(Builder builder) {
            return builder.dpi;
        }

        public static String getDeviceToken(Builder builder) {
            return builder.deviceToken;
        }

        public static long getFirstInstallTime(Builder builder) {
            return builder.firstInstallTime;
        }

        public static long getLastUpdateTime(Builder builder) {
            return builder.lastUpdateTime;
        }

        public static String getModel(Builder builder) {
            return builder.model;
        }

        public static int getRamSize(Builder builder) {
            return builder.ramSize;
        }

        public static int getStorageFree(Builder builder) {
            return builder.storageFree;
        }

        public static int getCpuCores(Builder builder) {
            return builder.cpuCores;
        }

        public static int getCpuFreq(Builder builder) {
            return builder.cpuFreq;
        }

        public static int getBatteryTemp(Builder builder) {
            return builder.batteryTemp;
        }

        public static int getVolume(Builder builder) {
            return builder.volume;
        }

        public static int getBrightness(Builder builder) {
            return builder.brightness;
        }

        public static int getOrientation(Builder builder) {
            return builder.orientation;
        }

        public static int getRingerMode(Builder builder) {
            return builder.ringerMode;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static String getBrand(Builder builder) {
            return builder.brand;
        }

        public static JSONArray getEvents(Builder builder) {
            return builder.events;
        }

        public static String getSdkSign(Builder builder) {
            return builder.sdkSign;
        }

        public static int getNetType(Builder builder) {
            return builder.netType;
        }

        public static int getSimType(Builder builder) {
            return builder.simType;
        }

        public static int getBatteryLevel(Builder builder) {
            return builder.batteryLevel;
        }

        public static String getCountryCode(Builder builder) {
            return builder.countryCode;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getPackageName(Builder builder) {
            return builder.packageName;
        }

        public static String getTimeZone(Builder builder) {
            return builder.timeZone;
        }

        public static String getLanguage(Builder builder) {
            return builder.language;
        }

        public static float getLatitude(Builder builder) {
            return builder.latitude;
        }

        public static float getLongitude(Builder builder) {
            return builder.longitude;
        }

        public static int getPlatformId(Builder builder) {
            return builder.platformId;
        }

        public static String getOsVersion(Builder builder) {
            return builder.osVersion;
        }

        public static String getLocaleTag(Builder builder) {
            return builder.localeTag;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static int getSessionCount(Builder builder) {
            return builder.sessionCount;
        }

        public static int getLaunchCount(Builder builder) {
            return builder.launchCount;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }


        public static String getAdId(Builder builder) {
            return builder.adId;
        }

        public static int getAdType(Builder builder) {
            return builder.adType;
        }

        public static String getPkgVersion(Builder builder) {
            return builder.pkgVersion;
        }

        public static String getImei(Builder builder) {
            return builder.imei;
        }

        public static String getAndroidId(Builder builder) {
            return builder.androidId;
        }

        public static String getOaid(Builder builder) {
            return builder.oaid;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }
    }
}
