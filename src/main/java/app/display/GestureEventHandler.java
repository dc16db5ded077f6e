package app.display;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listens to the gestures on a view: a single tap marks it as clicked by the user.
 */
public class GestureEventHandler extends GestureDetector.SimpleOnGestureListener {
    public final View view;
    public boolean clicked;

    public GestureEventHandler(View view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        clicked = true;
        return true;
    }
}
