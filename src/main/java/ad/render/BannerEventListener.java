/*
 * Passes web view events from a banner to its BannerAdController. A jump is either opened through
 * the controller or reported once as AUTO_JUMP. A click notifies the callback and sends the click
 * trackers once. A close finishes the ad session. The controller's clickReported and
 * autoJumpReported flags keep each report to a single send per controller.
 */
package ad.render;

import android.content.Context;
import android.util.Log;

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
        // URLs starting with ":data:text" are dropped: they are neither opened nor reported.
        if (url.startsWith(":data:text")) {
            return;
        }
        // When the controller handles jumps, the URL opens with the configured mode and extra;
        // otherwise the jump is only recorded.
        if (owner.handleJumps) {
            Context context = owner.container.getContext();
            JumpConfig config = owner.jumpConfig;
            owner.openJump(context, url, config.mode, config.extra);
            return;
        }
        if (!owner.autoJumpReported) {
            JSONObject extras = new JSONObject();
            try {
                extras.put("html", owner.adData.html);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ReportHelper.reportEventWithExtras(owner.webView.getContext(), owner.adData.trackUrlPrefix, "AUTO_JUMP", 0L, owner.bidResponse, extras, null);
            owner.autoJumpReported = true;
        }
    }

    @Override
    public void onClose() {
        if (owner.adSession != null) {
            owner.adSession.finish();
            // Clearing the field makes a second close do nothing.
            owner.adSession = null;
        }
    }

    @Override
    public void onClicked(RequestParams params) {
        Log.v("InnerSDK", "onClicked");
        BannerAdController.setClicked(owner, true);
        if (owner.callback != null) owner.callback.onAdClicked();
        if (!owner.clickReported) {
            // Macros in the click tracker URLs are filled from the click params before sending,
            // and the same params become the extras of the CLICK event.
            ReportHelper.sendAll(owner.webView.getContext(), MacroReplacer.replaceMacros(owner.adData.clickTrackers, params), "");
            JSONObject extras = ReportHelper.toJson(params);
            ReportHelper.reportEventWithExtras(owner.webView.getContext(), owner.adData.trackUrlPrefix, "CLICK", 0L, owner.bidResponse, extras, null);
            owner.clickReported = true;
        }
    }
}
