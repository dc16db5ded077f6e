package app.display;

import android.view.GestureDetector;
import android.view.View;

/**
 * Listens to the gestures on a view.
 */
public class GestureEventHandler extends GestureDetector.SimpleOnGestureListener {
    public final View view;

    public GestureEventHandler(View view) {
        this.view = view;
    }
}
