package event;

import app.report.RequestParams;

public final class AdEventSource {
    /** What an ad's web view tells its controller. */
    public interface AdViewListener {
        void onVisibilityChanged(boolean isVisible);

        void onJump(String url);

        void onClose();

        void onClicked(RequestParams params);
    }
}
