package app.mraid.command;

import android.content.Context;
import android.net.Uri;

import app.device.AdUtils;

/**
 * Opens what the page asks to open, outside the ad view.
 */
public class MraidBrowserController {
    public final MraidView mraidView;
    public final Context context;

    public MraidBrowserController(MraidView mraidView) {
        this.mraidView = mraidView;
        this.context = mraidView.getContext();
    }

    /** Opens a URL in the app that handles it. */
    public void launchApplicationUrl(String url) {
        AdUtils.openUri(context, Uri.parse(url));
    }
}
