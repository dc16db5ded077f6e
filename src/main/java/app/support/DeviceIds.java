/*
 * Produces a device identifier string that stays the same across calls. getDeviceId first looks
 * for a cached value in a named SharedPreferences file through PrefsStore. On a miss it checks a
 * permission. If the permission is granted, it reads the identifier from a file on external
 * storage, or, when the file is absent, builds a new one with buildDeviceId and writes it there.
 * The result is then cached back into preferences, so later calls normally stop at the first
 * lookup. buildDeviceId hashes the Android ID, or else the advertising ID, together with the
 * package name, and falls back to a random UUID.
 */
package app.support;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import app.adid.AdIdHelper;
import app.cipher.CipherHub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class DeviceIds {
    /**
     * This field and PREFS_KEY below locate the cached identifier in preferences; both are fixed
     * once at class load.
     */
    public static final String PREFS_FILE = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    public static final String PREFS_KEY = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    /**
     * Built once at class load from the external storage root, so the path does not follow later
     * storage changes; FILE_PATH is a file inside this directory.
     */
    public static final String DIR_PATH =
            Environment.getExternalStorageDirectory() + File.separator + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});

    public static final String FILE_PATH = DIR_PATH + File.separator + CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        // 先判断有没有SharedPreferences缓存
        String deviceId = PrefsStore.getInstance().getStringFrom(context, PREFS_FILE, PREFS_KEY);
        // Only an empty cached value leads on to file access or generation; PrefsStore returns ""
        // for a missing key or a failed read.
        if (TextUtils.isEmpty(deviceId)) {
            // 检查权限
            int permissionResult = context.checkCallingOrSelfPermission(CipherHub.cipher.decodeToString(
                    new byte[]{}, new byte[]{}));
            // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result skips external
            // storage and just generates an identifier.
            if (permissionResult == 0) {
                File file = new File(FILE_PATH);
                if (file.exists()) {
                    // 读取deviceId
                    try {
                        // The file content is read back as text with its line breaks dropped. A
                        // failed read inside readText returns null rather than throwing, and the
                        // check near the end replaces that null for the returned value.
                        FileInputStream fis = new FileInputStream(file);
                        deviceId = TextStreams.readText(fis, Charset.forName(CipherHub.cipher
                                .decodeToString(new byte[]{}, new byte[]{})));
                        fis.close();
                    } catch (Exception | Error ignored) {
                        LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + ignored);
                        // On an exception while opening or reading, a fresh identifier is
                        // generated; the existing file is left untouched.
                        deviceId = buildDeviceId(context);
                    }
                } else {
                    // The directory is created before the write below so the file has a parent. If
                    // creation fails, the write throws, and that exception is logged and ignored.
                    file = new File(DIR_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 创建
                    deviceId = buildDeviceId(context);
                    try {
                        // 再次检查权限
                        int secondPermissionResult = context.checkCallingOrSelfPermission(CipherHub.cipher.decodeToString(
                                new byte[]{}, new byte[]{}));
                        // Permission is checked again right before writing. When it is denied, the
                        // generated identifier is still returned and cached, but it is not stored
                        // in the file.
                        if (secondPermissionResult == 0) {
                            // 已经获取权限
                            FileOutputStream fos = new FileOutputStream(FILE_PATH);
                            fos.write(deviceId.getBytes());
                            fos.close();
                        }
                    } catch (Exception | Error ignored) {
                        LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + ignored);
                    }
                }
            } else {
                deviceId = buildDeviceId(context);
            }

            // 缓存到SharedPreferences
            PrefsStore.getInstance().putStringIn(context, PREFS_FILE, PREFS_KEY, deviceId);
        }
        // Covers a null or empty result from the file read; in that case a fallback constant
        // decoded here is returned instead.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CipherHub.cipher.decodeToString(
                    new byte[]{}, new byte[]{});
        }
        return deviceId;
    }

    /**
     * 由设备标识与包名生成唯一ID，无标识时随机生成
     */
    public static String buildDeviceId(Context context) {
        // Source priority is the Android ID if it is non-empty, else the advertising ID, else
        // none. The package name is appended so the same device yields different identifiers per
        // app.
        String packageName = context.getPackageName();
        String androidId = SystemUtils.getAndroidId(context);
        String adId = AdIdHelper.getAdId(context);
        String result = "";
        if (!TextUtils.isEmpty(androidId)) {
            result = androidId;
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + result);
        } else if (!TextUtils.isEmpty(adId)) {
            result = adId;
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + result);
        }

        // nameUUIDFromBytes gives a deterministic version 3 UUID, so the same source and package
        // always give the same string. For example, androidId "abc" with package "p.q" hashes the
        // bytes of "abcp.q". With no source a random UUID is returned, and only the caching in
        // getDeviceId keeps that value stable.
        return TextUtils.isEmpty(result) ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes((result + packageName).getBytes()).toString();
    }
}
