/*
 * Tests three MRAID helpers under Robolectric. A view whose page finishes loading tells the page
 * it is viewable, and a DialogClickListener shows its text as a toast. MraidActivity loads the URL
 * from its intent's data into an MraidView and finishes when its close button is clicked.
 * TouchGestureDetector has long presses turned off.
 */
package mraid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.display.DialogClickListener;
import app.mraid.command.MraidActivity;
import app.mraid.command.MraidView;
import app.mraid.command.MraidView.*;
import app.mraid.command.TouchGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MraidHelpersTest {
    @Test
    public void loadedPageIsViewableAndADialogClickShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MraidView view = new MraidView(activity, ExpansionStyle.ENABLED, NativeCloseButtonStyle.AD_CONTROLLED, PlacementType.INLINE);
        // Calls onPageFinished directly with the page URL; the view answers by evaluating the
        // viewable change event.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://localhost/ad");
        assertEquals("window.mraidbridge.fireChangeEvent({viewable: true});", shadowOf(view).getLastEvaluatedJavascript());
        new DialogClickListener(view.getDisplayController(), "Saved").onClick(null, 0);
        // Runs posted work first, so the toast from the click is already shown when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsItsPageAndCloseFinishesIt() {
        MraidActivity activity = Robolectric.buildActivity(MraidActivity.class,
                new Intent(null, Uri.parse("https://localhost/ad"))).setup().get();
        // The first child of the content root is the activity's layout, holding the MraidView at
        // index 0 and the close button at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://localhost/ad", shadowOf((MraidView) layout.getChildAt(0)).getLastLoadedUrl());
        layout.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gestureDetectorSkipsLongPresses() {
        View target = new View(Robolectric.buildActivity(Activity.class).get());
        assertFalse(new TouchGestureDetector(target.getContext(), target).isLongpressEnabled());
    }
}
