/*
 * Runs on the container's first global layout and starts impression handling once. Depending on
 * the bid response, it records the impression right away or hands the container to the ad view's
 * visibility poll.
 */
package ad.render;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.device.AdUtils;

public class ViewVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NativeAdView nativeAdView;
    public final ViewTreeObserver observer;
    public final ViewGroup container;

    public ViewVisibilityListener(NativeAdView parent, ViewTreeObserver observer,
                                  ViewGroup container) {
        this.nativeAdView = parent;
        this.observer = observer;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself only while the observer is alive. A dead observer no longer
        // dispatches, so the handler runs at most once.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        nativeAdView.canHandle(nativeAdView.adData);
        Log.i("InnerSDK", "mIsShowing = " + nativeAdView.showing);
        // The showing flag blocks a second impression flow, for example after a later registerView
        // on the same ad view.
        if (nativeAdView.showing) return;
        NativeAdView.setShowing(nativeAdView, true);
        // Immediate display skips the visibility and duration checks.
        if (AdUtils.isImmediateDisplay(nativeAdView.bidResponse)) {
            nativeAdView.adContainer = container;
            nativeAdView.recordImpression();
        } else {
            nativeAdView.scheduleVisibilityCheck(container);
        }
    }
}
