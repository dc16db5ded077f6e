/*
 * Opens a URL from an MRAID open request and reports an error when the URL is null. A URL
 * containing "deeplink" is launched directly: as a parsed intent for the intent scheme, otherwise
 * as a plain URI. Other URLs that are not http or https go to an app that can handle them, when
 * one exists. All remaining URLs open in the external browser or in the in-app web view activity,
 * depending on PlatformFlags.useExternalBrowser.
 */
package app.mraid.command;

import android.content.Intent;
import android.net.Uri;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;

import java.util.Map;

import app.device.AdUtils;
import app.display.ActionType;
import platform.PlatformFlags;

/**
 * Opens a URL only.
 */
public class OpenUrlCommand extends BaseCommand {
    
    public OpenUrlCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }
    
    @Override
    public boolean isEnabledFor(MraidView.PlacementType placementType) {
        return true;
    }
    
    @Override
    public void execute() {

        String url = this.params.get("url");
        if (url == null) {
            controller.reportError(ActionType.OPEN, "Url can not be null.");
            return;
        }
        //sdk跳转页面相关 用于判断当前创意是否为跳转
        if (url.contains("deeplink")) {
            Uri uri = Uri.parse(url);
            try {
                if ("intent".equalsIgnoreCase(uri.getScheme())) {
                    Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector and adding CATEGORY_BROWSABLE lets the
                    // intent resolve only to activities that accept browsable links. Masking out
                    // the URI grant flags keeps the intent from granting content access.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    AdUtils.openIntent(controller.getContext(), intent);
                } else {
                    AdUtils.openUri(controller.getContext(), uri);
                }
            } catch (Exception e) {
                // Parse and launch failures are reported as OPEN errors carrying the exception
                // message, which may be null.
                controller.reportError(ActionType.OPEN, e.getMessage());
            }
        } else {
            MraidBrowserController browserController = this.controller.getBrowserController();
            LogUtil.d("MraidBrowserController", "Opening url: " + url);
            browserController.mraidView.getOnOpenListener();
            // Non-http URLs go to an app that can handle them, if there is one
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                boolean canHandle = true;
                if (!AdUtils.isIntentAvailable(browserController.context, intent)) {
                    LogUtil.w("MraidBrowserController",
                            "Could not handle application specific action: " + url
                            + ". You may be running in the emulator or another device which does not have the required application.");
                    canHandle = false;
                }
                // When no app resolves the intent, the URL falls through to the browser path
                // below.
                if (canHandle) {
                    browserController.launchApplicationUrl(url);
                    return;
                }
            }
            Intent intent;
            if (PlatformFlags.useExternalBrowser) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            } else {
                intent = new Intent(browserController.context, InnerWebViewActivity.class);
                intent.putExtra("inner_adx_url", url);
            }
            // Starting an activity from a context that is not an activity needs NEW_TASK. setFlags
            // replaces any flags set earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserController.context.startActivity(intent);
        }
    }
}
