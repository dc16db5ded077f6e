package config;

import android.content.Context;

/** The SDK's switches, kept as bool resources; the app's start hands over its context. */
public class FeatureFlags {
    static Context context;

    public static void init(Context context) {
        FeatureFlags.context = context.getApplicationContext();
    }

    public static boolean isEnabled(int resId) {
        return context.getResources().getBoolean(resId);
    }
}
