package app.env;

import android.content.Context;

/**
 * Holds the application context for the metrics pipeline.
 */
public final class ContextStore {
    public static Context context;

    public static void init(Context context) {
        ContextStore.context = context;
    }
}
