package ad.render;

import android.content.Context;
import android.widget.FrameLayout;

import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;

/**
 * Where a native ad's video plays; it takes part in the ad's measurement session.
 */
public class MediaView extends FrameLayout {
    public AdSession adSession;
    public MediaEvents mediaEvents;

    public MediaView(Context context) {
        super(context);
    }

    public void bindAdSession(AdSession adSession, MediaEvents mediaEvents) {
        this.adSession = adSession;
        this.mediaEvents = mediaEvents;
    }
}
