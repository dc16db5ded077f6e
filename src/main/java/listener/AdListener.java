package listener;

import core.AdError;

/**
 * What an ad tells the app that shows it.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed(AdError error);

    void onAdImpression();

    void onAdClicked();
}
