/*
 * Builds and starts an Open Measurement session for a native ad on the main thread, picks a video
 * or display creative type, creates the ad and media event objects and signals that the ad has
 * loaded. The session and event objects are stored back on the owning NativeAdView, whose
 * impression and click paths use them later.
 */
package ad.render;

import android.content.Context;
import android.util.Log;

import com.iab.omid.library.taurusx.adsession.AdEvents;
import com.iab.omid.library.taurusx.adsession.CreativeType;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;
import com.iab.omid.library.taurusx.adsession.media.Position;
import com.iab.omid.library.taurusx.adsession.media.VastProperties;
import com.tornerel.tax.api.TorneRelAds;

import app.device.AdUtils;

public class AdSessionSetup implements Runnable {
    public final NativeAdView nativeAdView;

    public AdSessionSetup(NativeAdView parent) {
        this.nativeAdView = parent;
    }

    @Override
    public void run() {
        try {
            // A non-null player source is the only test for video. It decides the creative type,
            // whether media events are created and which loaded event is sent.
            boolean isVideo = nativeAdView.videoPlayer.source != null;
            Context context = TorneRelAds.getContext();
            CreativeType type = isVideo ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY;
            nativeAdView.adSession = AdUtils.createSession(context, null, type, false);
            if (nativeAdView.adSession != null) {
                nativeAdView.adEvents = AdEvents.createAdEvents(nativeAdView.adSession);
                if (isVideo) {
                    nativeAdView.mediaEvents = MediaEvents.createMediaEvents(nativeAdView.adSession);
                    if (nativeAdView.mediaView != null) {
                        nativeAdView.mediaView.bindAdSession(nativeAdView.adSession, nativeAdView.mediaEvents);
                    }
                }
                // The session is started before loaded is signalled. For video, the properties
                // describe non-skippable, auto-playing, standalone media.
                nativeAdView.adSession.start();
                if (nativeAdView.adEvents != null) {
                    if (isVideo) {
                        VastProperties vastProps = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        nativeAdView.adEvents.loaded(vastProps);
                    } else {
                        nativeAdView.adEvents.loaded();
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including one thrown by the measurement library, is only logged. The
            // view can then be left with a session but no event objects, or with nothing set.
            Log.d("InnerSDK", "setupAdSession failed", e);
        }
    }
}
