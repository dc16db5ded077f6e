package mraid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;

import app.mraid.command.DisplayController;
import app.mraid.command.MraidView;
import app.mraid.command.MraidView.*;
import platform.PlatformFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Each call is the URL the page loads, handed to the view's WebViewClient as the WebView would.
@RunWith(RobolectricTestRunner.class)
public class MraidCommandsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and parent.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout parent = new FrameLayout(activity);

    MraidView view(ExpansionStyle style, PlacementType placement) {
        activity.setContentView(parent);
        MraidView view = new MraidView(activity, style, NativeCloseButtonStyle.AD_CONTROLLED, placement);
        // The parent gets a plain View first, so the ad view sits at index 1; the expand tests use
        // that index to find the placeholder and the view put back.
        parent.addView(new View(activity));
        parent.addView(view, new FrameLayout.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    MraidView view() {
        return view(ExpansionStyle.ENABLED, PlacementType.INLINE);
    }

    static boolean call(MraidView view, String url) {
        // Returns the WebViewClient's answer: true when the view takes the URL as a command, false
        // to let the WebView load it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    static String js(MraidView view) {
        // Only the latest script can be read, so tests that run several commands check it after
        // each one.
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void reset() {
        PlatformFlags.useExternalBrowser = false;
    }

    @Test
    public void pageCallRunsTheCommandOfItsName() {
        MraidView view = view();
        assertTrue(call(view, "mraid://getMaxSize"));
        // The command is named by the URL's host; for getMaxSize the page gets back an error event
        // naming the action instead of a value.
        assertEquals("window.mraidbridge.fireErrorEvent('getMaxSize', 'Unsupported action getMaxSize');", js(view));
    }

    @Test
    public void callRules() {
        MraidView view = view(ExpansionStyle.ENABLED, PlacementType.INTERSTITIAL);
        // Only the mraid scheme is taken: https returns false, while an unknown command and the
        // form without slashes both still return true.
        assertFalse(call(view, "https://localhost/page"));
        assertTrue(call(view, "mraid://noSuchCommand"));
        assertTrue(call(view, "mraid:expand"));
        // expand is for inline ads only
        call(view, "mraid://expand");
        assertEquals(ViewState.DEFAULT, view.getDisplayController().viewState);
        // The script is still null after every call so far, so neither the unknown command nor the
        // refused expand sent the page any event.
        assertNull(js(view));
        // a failing command is logged and changes nothing
        call(view, "mraid://resizeProperties?width=10&height=x&offsetX=0&offsetY=0");
        // resizeProperties starts with width 0, and the bad height keeps it there, so the valid
        // width 10 in the same call is not applied either.
        assertEquals(0, view.getDisplayController().resizeProperties.width);
    }

    @Test
    public void expandMovesTheViewIntoAnOverlay() {
        MraidView view = view();
        // lockOrientation=true makes expand lock the activity's orientation, and closing sets it
        // back to unspecified.
        call(view, "mraid://expand?lockOrientation=true");
        DisplayController dc = view.getDisplayController();
        // Expand leaves a placeholder at the view's old index 1, moves the view into the ad
        // container, and adds the expansion layout as the root view's last child.
        assertSame(dc.placeholderView, parent.getChildAt(1));
        assertSame(dc.adContainerLayout, view.getParent());
        assertSame(dc.expansionLayout, dc.rootView.getChildAt(dc.rootView.getChildCount() - 1));
        // The expansion layout's first child consumes a touch: dispatchTouchEvent returns true.
        assertTrue(dc.expansionLayout.getChildAt(0).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0)));
        assertEquals(dc.defaultWidth, dc.adContainerLayout.getLayoutParams().width);
        assertEquals("window.mraidbridge.fireChangeEvent({state: 'expanded'});", js(view));
        assertEquals(ViewState.EXPANDED, dc.viewState);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // the close button puts it back
        dc.adContainerLayout.getChildAt(1).performClick();
        assertSame(view, parent.getChildAt(1));
        assertEquals(2, parent.getChildCount());
        assertEquals(ViewState.DEFAULT, dc.viewState);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void expandRules() {
        MraidView view = view();
        DisplayController dc = view.getDisplayController();
        call(view, "mraid://expand?url=nothing");
        // "nothing" is not a valid URL, so expand only sends an error event.
        assertEquals("window.mraidbridge.fireErrorEvent('expand', 'URL passed to expand() was invalid.');", js(view));
        // with a URL a second view loads it, and the ad that closes itself gets no button
        call(view, "mraid://expand?url=https%3A%2F%2Flocalhost%2Fpart2&shouldUseCustomClose=true");
        // The url argument arrives percent-encoded and is decoded before the second view loads it.
        assertEquals("https://localhost/part2", shadowOf(dc.twoPartExpansionView).getLastLoadedUrl());
        assertSame(dc.adContainerLayout, dc.twoPartExpansionView.getParent());
        assertEquals(1, dc.adContainerLayout.getChildCount());
        assertEquals(ViewState.EXPANDED, dc.viewState);

        // A second view on the same parent, built with expansion disabled; expand leaves it in the
        // parent, in the default state.
        MraidView disabled = view(ExpansionStyle.DISABLED, PlacementType.INLINE);
        call(disabled, "mraid://expand");
        assertSame(parent, disabled.getParent());
        assertEquals(ViewState.DEFAULT, disabled.getDisplayController().viewState);
    }

    @Test
    public void openShowsAWebPageInTheInnerBrowser() {
        // With useExternalBrowser false, an https URL opens InnerWebViewActivity and passes the
        // decoded URL in the inner_adx_url extra.
        call(view(), "mraid://open?url=https%3A%2F%2Flocalhost%2Flanding");
        Intent intent = started();
        assertEquals(InnerWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://localhost/landing", intent.getStringExtra("inner_adx_url"));
    }

    @Test
    public void openRules() {
        MraidView view = view();
        call(view, "mraid://open");
        // open without a url parameter starts nothing and reports an error event.
        assertEquals("window.mraidbridge.fireErrorEvent('open', 'Url can not be null.');", js(view));
        // an intent: deeplink loses its component
        call(view, "mraid://open?url=" + android.net.Uri.encode(
                "intent://deeplink/x#Intent;scheme=game;component=com.other/.Main;end"));
        Intent intent = started();
        assertNull(intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("game://deeplink/x", intent.getDataString());
        // The extra X.k=v uses a type prefix that the parser does not know, so open reports an
        // error whose text is passed on to the page.
        call(view, "mraid://open?url=" + android.net.Uri.encode("intent://deeplink/x#Intent;X.k=v;end"));
        assertTrue(js(view), js(view).startsWith("window.mraidbridge.fireErrorEvent('open', 'unknown EXTRA type"));
        // A URL in the game scheme is started directly, with the URL as the intent's data.
        call(view, "mraid://open?url=game%3A%2F%2Fdeeplink%2Fy");
        assertEquals("game://deeplink/y", started().getDataString());
        // an app URL goes to the app that handles it, else to the inner browser
        call(view, "mraid://open?url=market%3A%2F%2Fdetails");
        assertEquals(InnerWebViewActivity.class.getName(), started().getComponent().getClassName());
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        call(view, "mraid://open?url=market%3A%2F%2Fdetails");
        assertEquals("market://details", started().getDataString());
        // With the flag set, an https URL leaves as an ACTION_VIEW intent with BROWSABLE; reset()
        // clears the flag after the test.
        PlatformFlags.useExternalBrowser = true;
        call(view, "mraid://open?url=https%3A%2F%2Flocalhost%2Flanding");
        intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void resizeAppliesTheStoredPropertiesInPixels() {
        MraidView view = view();
        // allowOffscreen is already true by default and is still true after the upper-case "TRUE";
        // useCustomClose below treats "TRUE" as false.
        assertTrue(view.getDisplayController().resizeProperties.allowOffscreen);
        call(view, "mraid://resizeProperties?width=160&height=50&offsetX=20&offsetY=10&allowOffscreen=TRUE");
        assertTrue(view.getDisplayController().resizeProperties.allowOffscreen);
        // resize applies the stored properties: 160 by 50 dp becomes 320 by 100 pixels, and
        // offsets 20 and 10 become parent margins of 40 and 20, with the view centred.
        call(view, "mraid://resize");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(320, lp.width);
        assertEquals(100, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        FrameLayout.LayoutParams hp = (FrameLayout.LayoutParams) parent.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, hp.width);
        assertEquals(100, hp.height);
        assertEquals(40, hp.leftMargin);
        assertEquals(20, hp.topMargin);
        // currentPosition is the default position moved by the pixel offsets, at the new size:
        // left + 40 and top + 20, spanning 320 by 100.
        int x = view.defaultPosition.left + 40, y = view.defaultPosition.top + 20;
        assertEquals(new android.graphics.Rect(x, y, x + 320, y + 100), view.currentPosition);
        assertEquals(ViewState.RESIZED, view.getDisplayController().viewState);
        assertEquals("window.mraidbridge.fireChangeEvent({state: 'resized'});", js(view));
    }

    @Test
    public void customCloseAndUnsupportedGetters() {
        MraidView view = view();
        // Only the lower-case "true" sets useCustomClose; "TRUE" sets it back to false.
        call(view, "mraid://useCustomClose?shouldUseCustomClose=true");
        assertTrue(view.getDisplayController().useCustomClose);
        call(view, "mraid://useCustomClose?shouldUseCustomClose=TRUE");
        assertFalse(view.getDisplayController().useCustomClose);
        for (String name : new String[] {"getCurrentPosition", "getDefaultPosition", "getScreenSize"}) {
            call(view, "mraid://" + name);
            assertEquals("window.mraidbridge.fireErrorEvent('" + name + "', 'Unsupported action " + name + "');", js(view));
        }
        // getResizeProperties gives the same kind of error as the other getters, but its message
        // ends with a full stop.
        call(view, "mraid://getResizeProperties");
        assertEquals("window.mraidbridge.fireErrorEvent('getResizeProperties', 'Unsupported action getResizeProperties.');", js(view));
    }
}
