/*
 * Renders a native ad into a host container and tracks it. Registering a view starts the
 * measurement session, waits for the first layout, and then records the impression either at once
 * or after a once-per-second visibility poll. Touches on the click views are turned into click
 * reports and a landing-page launch. The impression path sets adContainer, and the touch listener
 * ignores clicks until that has happened, so impression and click handling depend on that order.
 * The once-only flags for impression, bill and click reports live on the instance and are never
 * reset here.
 */
package ad.render;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.iab.omid.library.taurusx.adsession.AdEvents;
import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.media.InteractionType;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import browser.ThreadManager;
import ads.BidResponse;
import ads.config.RemoteConfig;
import app.device.AdUtils;
import app.report.ReportHelper;
import app.report.RequestParams;
import app.support.MacroReplacer;
import app.support.SystemUtils;

public class NativeAdView extends BaseBannerController {
    public ViewGroup adContainer;
    /**
     * Set after the first reported click. Later clicks still open the link and fire onAdClicked
     * but send no trackers.
     */
    public boolean clickReported;
    public boolean impressionSent;
    public boolean billSent;
    /**
     * Counts visible, uncovered polls. It is not reset when the view becomes hidden, so the passes
     * need not be consecutive.
     */
    public int checkCount;
    /**
     * Guards the first-layout handler so the impression flow starts only once per instance.
     */
    public boolean showing = false;
    /**
     * Collects touch-down and touch-up positions, view size and a timestamp. Click tracker macros
     * are filled from these values and they are sent as click extras.
     */
    public RequestParams coordinates = new RequestParams();
    public AdSession adSession;
    public MediaEvents mediaEvents;
    public AdEvents adEvents;

    public NativeAdView(String slotId, String seatId) {
        super(slotId, seatId);
    }

    /**
     * The ad view argument is not read. A view counts as visible only if it is VISIBLE, shown,
     * larger than 100 px on both sides and has some part on screen. For example, a 100x300 view
     * fails the size check.
     */
    public static boolean isViewVisible(NativeAdView adView, View view) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            AdUtils.logWarning("InnerSDK", "view is not visible");
            return false;
        }
        if (view.getWidth() <= 100 || view.getHeight() <= 100) return false;
        Rect drawingRect = new Rect();
        return view.getGlobalVisibleRect(drawingRect);
    }

    /**
     * Static setter that returns the value it stores, so the caller can use the assignment inline.
     */
    public static boolean setShowing(NativeAdView adView, boolean showing) {
        adView.showing = showing;
        return showing;
    }

    @Override
    public void startTracking() {
        // Posted to the main thread, which is where the measurement session is created.
        ThreadManager.getInstance().mainHandler.post(new AdSessionSetup(this));
    }

    @Override
    public void stopTracking() {
        // The finish runs on the same main handler as the session setup. Posts on one handler run
        // in order, so a stop posted after a start runs after the setup.
        ThreadManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The session is nulled after finish, so a repeated stop does nothing.
                if (adSession != null) {
                    adSession.finish();
                    adSession = null;
                }
            }
        });
    }

    // Re-checks every second until the container has been visible and uncovered often enough to count an impression.
    public void scheduleVisibilityCheck(final ViewGroup container) {
        // One poll runs 1 s after each call and reposts itself until the impression is recorded.
        // Nothing cancels a pending poll here.
        ThreadManager.getInstance().workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("tornerel", "checkVisible: " + (bidResponse == null || bidResponse.sdkConfig == null || bidResponse.sdkConfig.billRule == null || bidResponse.sdkConfig.billRule.enabled) + "," + isViewVisible(NativeAdView.this, container) + "," +
                        AdUtils.isCovered(container, bidResponse, adData.width, adData.height));
                // If the bill rule is missing or enabled, a hidden container delays the count. A
                // covered container delays it in every case. A disabled bill rule skips only the
                // visibility test.
                if ((bidResponse == null || bidResponse.sdkConfig == null || bidResponse.sdkConfig.billRule == null || bidResponse.sdkConfig.billRule.enabled) &&
                        !isViewVisible(NativeAdView.this, container) ||
                        AdUtils.isCovered(container, bidResponse, adData.width, adData.height)) {
                    // A failed poll does not change checkCount.
                    scheduleVisibilityCheck(container);
                } else if (++checkCount >= (bidResponse == null || bidResponse.sdkConfig == null ||
                        bidResponse.sdkConfig.billRule == null ? 0 :
                        bidResponse.sdkConfig.billRule.showDurationSec)) {
                    // The threshold is showDurationSec, or 0 when no rule exists. With 3, the
                    // polls at about 1, 2 and 3 s raise checkCount to 1, 2 and 3, and the
                    // impression fires on the third. With 0, it fires on the first passing poll.
                    adContainer = container;
                    recordImpression();
                } else {
                    scheduleVisibilityCheck(container);
                }
            }
        }, 1000L);
    }

    /**
     * A resolvable deeplink wins. Otherwise the fallback is used, but only when a deeplink was
     * given. Otherwise the click URL is handled by its scheme.
     */
    public void openLink(final Context context, final String url, String referrer, final String adId) {
        String deeplink = this.adData.deeplink;
        String fallback = this.adData.fallback;
        // When the deeplink is empty, the fallback is ignored and the click URL is used.
        if (!TextUtils.isEmpty(deeplink)) {
            if (SystemUtils.canHandleUrl(context, deeplink)) {
                SystemUtils.openUrl(context, deeplink);
                return;
            } else if (!TextUtils.isEmpty(fallback)) {
                SystemUtils.openUrl(context, fallback);
                return;
            }
        }
        try {
            // "market:" URLs go to an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK, so a
            // non-activity context can start it. "http" also matches https. Any other scheme is
            // treated as a deeplink.
            if (url.startsWith("market:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (url.startsWith("http")) {
                openUrl(context, url, referrer, adId);
            } else {
                this.openDeepLink(context, url);
            }
        } catch (Throwable e) {
            // A launch failure, or a null url, is only logged, so the click callback and trackers
            // still run afterwards.
            AdUtils.logWarning("InnerSDK", "onJumpAction:" + e.getMessage());
        }
    }

    /**
     * The measurement impression event is posted to the main thread, while the reports below run
     * on the caller's thread. This can be the worker poll or the layout callback.
     */
    public void recordImpression() {
        ThreadManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adEvents != null) {
                    adEvents.impressionOccurred();
                }
            }
        });
        adConfig.setState(1);
        // Impression and bill trackers are each sent at most once per instance. They are skipped
        // entirely when adData is null.
        if ((!impressionSent) && adData != null) {
            ReportHelper.sendAll(TorneRelAds.getContext(), adData.impTrackers, "ad-imp");
            ReportHelper.reportEvent(TorneRelAds.getContext(), adData.trackUrlPrefix, "IMP", 0, bidResponse);
            impressionSent = true;
        }
        if ((!billSent) && adData != null) {
            ReportHelper.sendAll(TorneRelAds.getContext(), adData.billTrackers, "ad-bill");
            ReportHelper.reportEvent(TorneRelAds.getContext(), adData.trackUrlPrefix, "BILL", 0, bidResponse);
            billSent = true;
        }
        Log.i("InnerSDK", "onShown");
        // Unlike the reports, the impression callback is not guarded and fires on every call.
        if (callback != null) {
            callback.onAdImpression();
        }

    }

    /**
     * Shows the response's first bid in the container: its layout starts the impression, the click
     * views take the touches and the privacy view opens the privacy page.
     */
    public void registerView(BidResponse response, ViewGroup container, List<View> clickViews, View privacyView) {
        bidResponse = response;
        // Only the first bid of the first seat is used. Empty lists throw here, before tracking
        // starts.
        adData = response.seatBids.get(0).bids.get(0);
        startTracking();
        ViewTreeObserver observer = container.getViewTreeObserver();
        // The listener removes itself on the first layout, so the impression flow starts once per
        // registration.
        observer.addOnGlobalLayoutListener(new ViewVisibilityListener(this, observer, container));
        for (View view : clickViews) {
            // Every click view shares one listener and one coordinates object. A touch-down on one
            // view followed by a touch-up on another mixes their positions.
            view.setOnTouchListener(touchListener);
        }
        if (privacyView != null) {
            privacyView.setOnClickListener(new PrivacyClickListener(this));
        }
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public boolean isReady() {
        return hasAdContent();
    }

    /**
     * The listener always returns true and consumes every touch, so the views' own click handlers
     * do not fire. Clicks are handled only on ACTION_UP.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                coordinates.downX = String.valueOf((int) event.getX());
                coordinates.downY = String.valueOf((int) event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                coordinates.upX = String.valueOf((int) event.getX());
                coordinates.upY = String.valueOf((int) event.getY());
                coordinates.height = String.valueOf(v.getHeight());
                coordinates.width = String.valueOf(v.getWidth());
                coordinates.timestamp = String.valueOf(System.currentTimeMillis());
                LogUtil.d("CoordinateInfo", "the coordinate info " + coordinates.toString());
                // The click is dropped until the impression has set adContainer and while the
                // container is not visible.
                if (adContainer == null || !isViewVisible(NativeAdView.this, adContainer)) {
                    return true;
                }
                try {
                    Object tag = v.getTag();
                    // A view tagged with this string acts as the privacy control and opens the
                    // configured privacy URL instead of the ad.
                    if (tag instanceof String && "tp_inner_privacy_tag".equals(String.valueOf(tag))) {
                        String configString = RemoteConfig.getConfigString();
                        openUrl(v.getContext(), configString, "", adId);
                        return true;
                    }
                    // The video click interaction is reported only when the media view holds both
                    // a session and media events.
                    if (mediaView != null && mediaView.mediaEvents != null && mediaView.adSession != null) {
                        mediaView.mediaEvents.adUserInteraction(InteractionType.CLICK);
                    }
                    ArrayList<String> clickUrls = new ArrayList<>();
                    // Only the first collected URL is opened. An empty list ends the click with no
                    // callback or report.
                    collectUrls(clickType, clickUrls);
                    if (clickUrls.size() == 0) {
                        return true;
                    }
                    Log.v("InnerSDK", "onClick");
                    AdUtils.logWarning("InnerSDK", "onClick :" + clickUrls.get(0));
                    openLink(v.getContext(), clickUrls.get(0), adConfig.referrer, adId);
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                    final ArrayList<String> clickTrackers = adData.clickTrackers;
                    final String trackPrefix = adData.trackUrlPrefix;
                    // Trackers go out once per instance. Macros in each tracker URL are filled
                    // from the recorded coordinates before sending.
                    if ((clickReported) || (adData == null)) return true;
                    List<String> macroReplacedList = MacroReplacer.replaceMacros(clickTrackers, coordinates);
                    ReportHelper.sendAll(TorneRelAds.getContext(), macroReplacedList, "");
                    JSONObject coordinatesJson = ReportHelper.toJson(coordinates);
                    ReportHelper.reportEventWithExtras(TorneRelAds.getContext(), trackPrefix, "CLICK", 0, bidResponse, coordinatesJson, null);
                    clickReported = true;

                } catch (Exception e) {
                    //ignore
                }
            }
            // Every other action, such as a move or cancel, is also consumed without effect.
            return true;
        }
    };
}
