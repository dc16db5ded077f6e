/*
 * Holds what every rendered ad shares: its bid, response, jump config, media view and video
 * player. It also has the abstract tracking and readiness hooks that each ad kind fills in. Web
 * links open through openInBrowser, either as an ACTION_VIEW intent for the external browser or as
 * an InnerWebViewActivity intent carrying the URL, request id, pid and response. Deep links go
 * straight to whatever app handles them, and a click's URL comes from parsing the bid markup as
 * native assets.
 */
package ad.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ads.BidResponse;
import ads.BidResponse.SeatBid.Bid;
import ads.NativeAssets;
import app.device.AdUtils;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;
import config.JumpConfig;
import platform.PlatformFlags;
import video.VideoPlayer;

import java.util.List;

import org.json.JSONObject;

/**
 * A rendered ad: its bid and response, how its links open, and what the ad kinds override.
 */
public abstract class BaseBannerController extends AdItem {
    public Bid adData;
    public BidResponse bidResponse;
    public JumpConfig adConfig = new JumpConfig();
    public String adId;
    public int clickType;
    public MediaView mediaView;
    public VideoPlayer videoPlayer = new VideoPlayer();

    public BaseBannerController(String slotId, String seatId) {
        super(slotId, seatId);
        // The ad id starts out as the slot id.
        adId = slotId;
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract boolean isAutoRefresh();

    public abstract boolean isReady();

    public boolean hasAdContent() {
        // Content means a bid whose markup is neither null nor empty.
        return adData != null && !TextUtils.isEmpty(adData.markup);
    }

    public void openUrl(Context context, String url, String referrer, String adId) {
        // Whether the browser is external is decided by the global flag alone.
        openInBrowser(context, url, PlatformFlags.useExternalBrowser, referrer, adId, bidResponse);
    }

    /** Opens a web URL in the external browser or in the in-app one, InnerWebViewActivity. */
    static void openInBrowser(Context context, String url, boolean external, String requestId, String pid, BidResponse bid) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL opens nothing.
            return;
        }
        // For the in-app browser, the URL, request id, pid and response travel as extras under the
        // inner_adx_ keys.
        Intent intent = external ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                : new Intent(context, InnerWebViewActivity.class).putExtra("inner_adx_url", url)
                .putExtra("inner_adx_request_id", requestId).putExtra("inner_adx_pid", pid).putExtra("inner_adx_tp", bid);
        AdUtils.startIntent(context, intent);
    }

    public void openDeepLink(Context context, String url) {
        // startIntent returns false when no activity accepts the view intent, and then only a
        // warning is logged.
        if (!AdUtils.startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            AdUtils.logWarning("InnerSDK", "no app opens " + url);
        }
    }

    /** Adds the URL a click opens: the link of the ad's native assets, whatever the click type. */
    public void collectUrls(int clickType, List<String> urls) {
        try {
            // The markup must be native-asset JSON.
            NativeAssets assets = NativeAssets.parseAssets(new JSONObject(adData.markup));
            if (assets.link != null && !TextUtils.isEmpty(assets.link.url)) {
                urls.add(assets.link.url);
            }
        } catch (Exception e) {
            // Any failure, such as markup that is not JSON or no bid at all, is logged and leaves
            // urls as it was.
            AdUtils.logWarning("InnerSDK", "no click url: " + e);
        }
    }
}
