package app.display;

import android.view.MotionEvent;
import android.view.View;

import app.mraid.command.DisplayController;

/**
 * Keeps touches on the dimmed area from reaching the content under an expanded ad.
 */
public class ExpandTouchListener implements View.OnTouchListener {
    public final DisplayController controller;

    public ExpandTouchListener(DisplayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
