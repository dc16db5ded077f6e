/*
 * The view owns a DisplayController and a MraidBrowserController that the commands reach through
 * its getters. The WebView client hands every URL the page loads to handleCall and tells the page
 * it is viewable after each page load. Answers go back as JavaScript strings injected with
 * evaluateJavascript, so they run in the page asynchronously. onLayout keeps defaultPosition
 * current while the state is DEFAULT.
 */
package app.mraid.command;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import app.display.ActionType;
import app.display.MraidProperty;
import app.display.ViewableProperty;

/**
 * A WebView showing an MRAID ad. The page calls the SDK by loading a "mraid://name?params" URL,
 * which runs the command of that name if it is enabled for the view's placement; the SDK answers
 * through the page's window.mraidbridge.
 */
public class MraidView extends WebView {
    public enum PlacementType { INLINE, INTERSTITIAL }

    public enum ExpansionStyle { ENABLED, DISABLED }

    public enum NativeCloseButtonStyle { ALWAYS_VISIBLE, ALWAYS_HIDDEN, AD_CONTROLLED }

    public enum ViewState { DEFAULT, EXPANDED, RESIZED }

    public final DisplayMetrics displayMetrics;
    /** Where the view is on screen in its default state, and where it is now (pixels). */
    public final Rect defaultPosition = new Rect();
    public final Rect currentPosition = new Rect();
    private final PlacementType placementType;
    private final DisplayController displayController;
    private final MraidBrowserController browserController;
    /**
     * One listener serves both getOnCloseButtonStateChangeListener and getOnOpenListener.
     */
    private ExpandedViewListener mraidListener;

    public MraidView(Context context, ExpansionStyle expansionStyle,
                     NativeCloseButtonStyle closeButtonStyle, PlacementType placementType) {
        super(context);
        this.placementType = placementType;
        displayMetrics = context.getResources().getDisplayMetrics();
        // Must follow the displayMetrics assignment: the controller's constructor reads
        // view.displayMetrics for its density and default size.
        displayController = new DisplayController(this, expansionStyle, closeButtonStyle);
        browserController = new MraidBrowserController(this);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True stops the WebView from loading the URL.
                return handleCall(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                fireChangeEvent(new ViewableProperty(true));
            }
        });
    }

    /** Runs the page's MRAID call; false lets any other URL load. */
    boolean handleCall(String url) {
        Uri uri = Uri.parse(url);
        if (!"mraid".equals(uri.getScheme())) {
            return false;
        }
        // A mraid URL without a host names no command; returning true still keeps it from loading.
        if (uri.getHost() == null) {
            return true;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        BaseCommand command = BaseCommand.create(uri.getHost(), params, this);
        // An unknown name (null command) or a command disabled for this placement is ignored, yet
        // the URL is still consumed.
        if (command != null && command.isEnabledFor(placementType)) {
            try {
                command.execute();
            } catch (RuntimeException e) {
                // A RuntimeException from a command is logged rather than thrown into the WebView
                // callback.
                LogUtil.w("MraidView", "Command " + uri.getHost() + " failed: " + e);
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only updated in DEFAULT, so while expanded or resized it keeps the frame the ad had
        // before, in screen pixels.
        if (displayController.viewState == ViewState.DEFAULT) {
            int[] xy = new int[2];
            getLocationOnScreen(xy);
            defaultPosition.set(xy[0], xy[1], xy[0] + getWidth(), xy[1] + getHeight());
        }
    }

    public DisplayController getDisplayController() {
        return displayController;
    }

    public MraidBrowserController getBrowserController() {
        return browserController;
    }

    public void setMraidListener(ExpandedViewListener listener) {
        mraidListener = listener;
    }

    public ExpandedViewListener getOnCloseButtonStateChangeListener() {
        return mraidListener;
    }

    public ExpandedViewListener getOnOpenListener() {
        return mraidListener;
    }

    public void sendError(ActionType action, String message) {
        inject("window.mraidbridge.fireErrorEvent('" + action + "', '" + message + "');");
    }

    /** Logs the error and sends it to the page. */
    public void reportError(ActionType action, String message) {
        LogUtil.w("MraidView", action + ": " + message);
        sendError(action, message);
    }

    public void sendEvent(ViewStateEvent event) {
        fireChangeEvent(event);
    }

    public void fireChangeEvent(MraidProperty property) {
        // E.g. a ViewStateProperty for EXPANDED injects window.mraidbridge.fireChangeEvent({state:
        // 'expanded'});.
        inject("window.mraidbridge.fireChangeEvent({" + property.formatProperty() + "});");
    }

    /** Tells the page the current position, in dp. */
    public void onCurrentPositionChanged() {
        float d = displayMetrics.density;
        Rect r = currentPosition;
        // Pixels become dp by dividing by density and truncating: with density 2, a rect at (100,
        // 200) sized 640 by 100 is sent as x 50, y 100, width 320, height 50.
        inject("window.mraidbridge.fireChangeEvent({currentPosition: {x: " + (int) (r.left / d)
                + ", y: " + (int) (r.top / d) + ", width: " + (int) (r.width() / d)
                + ", height: " + (int) (r.height() / d) + "}});");
    }

    private void inject(String js) {
        // The null callback discards whatever the script returns.
        evaluateJavascript(js, null);
    }
}
