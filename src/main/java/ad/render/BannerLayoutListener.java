/*
 * Waits for the banner container's first global layout. It then binds the ad data, loads the ad
 * HTML into the web view, and renders either deferred or directly into the container.
 */
package ad.render;

import android.view.ViewTreeObserver;

import app.device.AdUtils;

import com.tornerel.tax.log.LogUtil;

public class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewTreeObserver observer;
    public final BannerAdController owner;

    public BannerLayoutListener(BannerAdController bannerAd, ViewTreeObserver observer) {
        this.owner = bannerAd;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself so later layout passes skip this work; the isAlive check avoids
        // calling remove on a dead observer, which throws.
        if (observer.isAlive()) observer.removeOnGlobalLayoutListener(this);
        // This runs before the layoutHandled check, so the data is rebound even on a repeat call.
        owner.bindAdData(owner.adData);
        LogUtil.d("tornerel", "adx banner " + owner.container.getWidth() + " height = " + owner.container.getHeight());
        // 仅处理首次布局
        if (owner.layoutHandled) return;
        BannerAdController.setLayoutHandled(owner, true);
        owner.webView.loadHtml(owner.adData.html);
        if (AdUtils.isDeferred(owner.bidResponse)) {
            owner.renderDeferred();
        } else {
            owner.renderInto(owner.container);
        }
    }

}
