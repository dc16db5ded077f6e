/*
 * A single shared helper that opens this app's store listing through a market: view intent built
 * from the package name.
 */
package market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in the app store. */
public class MarketHelper {
    static final MarketHelper instance = new MarketHelper();

    public static MarketHelper getInstance() {
        return instance;
    }

    public void launchMarket(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity, such
        // as the application context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
