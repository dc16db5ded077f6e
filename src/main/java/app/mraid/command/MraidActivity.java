/*
 * Builds the activity's content in code: a full-screen MraidView with the close button layered
 * over it, then loads the intent's data URL into the view.
 */
package app.mraid.command;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.display.CloseClickListener;

/**
 * Shows an interstitial MRAID ad, the page at the intent's data URL, with a close button that
 * finishes the activity.
 */
public class MraidActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        // The INTERSTITIAL placement reaches the view's handleCall, where each command's
        // isEnabledFor decides whether it runs.
        MraidView view = new MraidView(this, MraidView.ExpansionStyle.DISABLED,
                MraidView.NativeCloseButtonStyle.ALWAYS_VISIBLE, MraidView.PlacementType.INTERSTITIAL);
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int size = DisplayController.closeButtonSize(this);
        // Added after the view so the FrameLayout draws it on top, in the top end corner.
        layout.addView(DisplayController.closeButton(this, new CloseClickListener(this)),
                new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(layout);
        if (getIntent().getDataString() != null) {
            view.loadUrl(getIntent().getDataString());
        }
    }
}
