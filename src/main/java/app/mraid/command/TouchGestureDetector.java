/*
 * A GestureDetector that passes gesture events to a GestureEventHandler, which is built from the
 * target view unless one is supplied. It also keeps the view, an optional callback and a
 * RequestParams instance for callers.
 */
package app.mraid.command;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import app.display.GestureEventHandler;
import app.report.RequestParams;

/**
 * GestureDetector bound to a target view, with long press disabled.
 */
public class TouchGestureDetector extends GestureDetector {
    
    public interface GestureCallback {
        
    }
    
    public final View targetView;
    
    public GestureEventHandler gestureHelper;

    public GestureCallback listener;
    
    public RequestParams tracker = new RequestParams();

    public TouchGestureDetector(Context context, View targetView) {
        this(context, targetView, new GestureEventHandler(targetView));
    }

    public TouchGestureDetector(Context context, View targetView, GestureEventHandler gestureHelper) {
        super(context, gestureHelper);
        
        this.gestureHelper = gestureHelper;
        this.targetView = targetView;
        // With long press off, a held touch never triggers onLongPress, and later movement still
        // counts as scrolling.
        setIsLongpressEnabled(false);
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

}
