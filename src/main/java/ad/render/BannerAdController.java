package ad.render;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import ads.BidResponse;
import ads.BidResponse.SeatBid.Bid;
import app.device.AdUtils;
import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.CreativeType;
import config.JumpConfig;
import listener.AdListener;
import platform.PlatformFlags;

import java.util.ArrayList;

/**
 * A banner ad: the HTML of a bid in a web view, rendered into its container on the container's first
 * layout, its jumps, clicks and close reported once.
 */
public class BannerAdController {
    public final ViewGroup container;
    public final BannerWebView webView;
    public final BidResponse bidResponse;
    public AdData adData;
    public JumpConfig jumpConfig = new JumpConfig();
    public boolean handleJumps;
    public boolean autoJumpReported;
    public boolean clickReported;
    public boolean clicked;
    public boolean layoutHandled;
    public AdSession adSession;
    public AdListener callback;

    public static class AdData {
        public String html;
        public String trackUrlPrefix;
        public ArrayList<String> clickTrackers;
    }

    public BannerAdController(ViewGroup container, BidResponse response) {
        this.container = container;
        this.bidResponse = response;
        this.webView = new BannerWebView(container.getContext());
        Bid bid = response.seatBids.get(0).bids.get(0);
        adData = new AdData();
        adData.html = bid.markup;
        adData.trackUrlPrefix = bid.trackUrlPrefix;
        adData.clickTrackers = bid.clickTrackers;
    }

    /** Starts the banner: its container's first layout renders it; its web view reports to BannerEventListener. */
    public void show() {
        ViewTreeObserver observer = container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new BannerLayoutListener(this, observer));
        webView.listener = new BannerEventListener(this);
    }

    /** Binds the ad's data; jumps are handled when the last parsed bid's config asks for it. */
    public void bindAdData(AdData data) {
        adData = data;
        handleJumps = PlatformFlags.jumpEnabled;
    }

    public void renderInto(ViewGroup parent) {
        if (webView.getParent() == null) {
            parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adSession = AdUtils.createSession(parent.getContext(), webView, CreativeType.HTML_DISPLAY, false);
        adSession.start();
    }

    public void renderDeferred() {
        container.post(() -> renderInto(container));
    }

    /** Mode 1 opens the external browser, any other the in-app one with extra as the request id. */
    public void openJump(Context context, String url, int mode, String extra) {
        BaseBannerController.openInBrowser(context, url, mode == 1 || PlatformFlags.useExternalBrowser, extra, null, bidResponse);
    }

    public static boolean setClicked(BannerAdController controller, boolean clicked) {
        controller.clicked = clicked;
        return clicked;
    }

    public static boolean setLayoutHandled(BannerAdController controller, boolean handled) {
        controller.layoutHandled = handled;
        return handled;
    }
}
