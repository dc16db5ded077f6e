package ad.render;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.AdUtils;
import app.report.ReportHelper;
import app.report.RequestParams;
import app.support.MacroReplacer;
import config.JumpConfig;
import event.AdEventSource.AdViewListener;

public class BannerEventListener implements AdViewListener {

    public final BannerAdController owner;

    public BannerEventListener(BannerAdController bannerAdController) {
        this.owner = bannerAdController;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onJump(String url) {
        AdUtils.log("InnerSDK", "onJump :" + url);
        // URLs with this prefix are ignored, and nothing is opened or reported.
        if (url.startsWith(":data:text")) {
            return;
        }
        // When jumps are handled, the URL is opened and no AUTO_JUMP event is reported.
        if (owner.handleJumps) {
            Context context = owner.container.getContext();
            JumpConfig config = owner.jumpConfig;
            owner.openJump(context, url, config.mode, config.extra);
            return;
        }
        // AUTO_JUMP is reported at most once per controller, with the ad HTML in the extras.
        if (!owner.autoJumpReported) {
            JSONObject j = new JSONObject();
            try {
                j.put("html", owner.adData.html);
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, so the event is not reported.
                throw new RuntimeException(e);
            }
            ReportHelper.reportEventWithExtras(owner.webView.getContext(), owner.adData.trackingInfo, "AUTO_JUMP", 0L, owner.adConfig, j, null);
            owner.autoJumpReported = true;
        }
    }

    @Override
    public void onClose() {
        // The session is nulled after finish, so a repeated close does nothing.
        if (owner.adSession != null) {
            owner.adSession.finish();
            owner.adSession = null;
        }
    }

    @Override
    public void onClicked(RequestParams params) {
        Log.v("InnerSDK", "onClicked");
        // The clicked flag is set and the callback runs on every click; only the reporting below
        // is limited to once.
        BannerAdController.setClicked(owner, true);
        if (owner.callback != null) owner.callback.onAdClicked();
        ArrayList<String> cs = owner.adData.clickUrls;
        if (!owner.clickReported) {
            // Macros in the click URLs are filled from this click's params before sending.
            ReportHelper.sendAll(owner.webView.getContext(), MacroReplacer.replaceMacros(cs, params), "");
            JSONObject j = ReportHelper.toJson(params);
            ReportHelper.reportEventWithExtras(owner.webView.getContext(), owner.adData.trackingInfo, "CLICK", 0L, owner.adConfig, j, null);
            // Marked only after both sends, so later clicks send no click URLs or CLICK event.
            owner.clickReported = true;
        }
    }
}
