package config;

import android.content.Context;

import com.fenlelia.R;

/** The SDK's switches, kept as bool resources; the app's start hands over its context. */
public class FeatureFlags {
    static Context context;

    public static void init(Context context) {
        FeatureFlags.context = context.getApplicationContext();
    }

    public static boolean isEnabled(int resId) {
        return context.getResources().getBoolean(resId);
    }

    // The app's store channel and its lzdid (empty when it has none), kept as string resources.
    public static String getChannel() {
        return context.getString(R.string.nf_channel);
    }

    public static String getLzdId() {
        return context.getString(R.string.nf_lzd_id);
    }
}
