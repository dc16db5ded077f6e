/*
 * Handles clicks on the privacy view by opening the remotely configured privacy URL through the
 * owning ad view, with an empty referrer.
 */
package ad.render;

import android.view.View;

import ads.config.RemoteConfig;

public class PrivacyClickListener implements View.OnClickListener {

    public final NativeAdView adView;

    public PrivacyClickListener(NativeAdView parent) {
        this.adView = parent;
    }

    @Override
    public void onClick(View v) {
        adView.openUrl(v.getContext(), RemoteConfig.getConfigString(), "", adView.adId);
    }
}
