/*
 * Gathers a device report into a new ReportPayload.Builder. The caller passes in the package and
 * version. The app label, device ids, locale, time zone and screen metrics are read from the
 * system at the moment of the call. Nothing is cached, so each call reflects the current locale
 * and configuration.
 */
package app.report2;

import android.content.Context;
import android.util.DisplayMetrics;

import app.support.DeviceIds;
import app.support.SystemUtils;

import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoBuilder {
    /** The device's payload for the app's package and version. */
    public static ReportPayload.Builder buildDeviceInfo(Context context, String packageName, String versionName) {
        ReportPayload.Builder builder = new ReportPayload.Builder();
        builder.packageName = packageName;
        builder.appVersion = versionName;
        // loadLabel returns a CharSequence, and String.valueOf turns it into a plain String.
        builder.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        builder.deviceId = DeviceIds.getDeviceId(context);
        builder.androidId = SystemUtils.getAndroidId(context);
        // The locale is read once, so language, country and tag all describe the same locale.
        Locale locale = Locale.getDefault();
        builder.language = locale.getLanguage();
        builder.countryCode = locale.getCountry();
        // This gives a BCP 47 tag such as "en-US".
        builder.localeTag = locale.toLanguageTag();
        builder.timeZone = TimeZone.getDefault().getID();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        builder.screenWidth = metrics.widthPixels;
        builder.screenHeight = metrics.heightPixels;
        // densityDpi is the density bucket, for example 480 on an xxhdpi screen.
        builder.screenDensity = metrics.densityDpi;
        return builder;
    }
}
