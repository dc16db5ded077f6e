/*
 * Applies the Bounds held in the display controller's resizeProperties to its web view. It
 * converts the dp sizes and offsets to pixels, sizes the placeholder and the centred web view, and
 * moves the placeholder by the offsets. It then updates the view's current-position rect.
 * ResizePropertiesCommand writes that same Bounds, so it must run first, or whatever the Bounds
 * already holds is used. Every run ends by setting the state to RESIZED and sending a view-state
 * event, whether or not the geometry changed.
 */
package app.display;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

import app.mraid.command.BaseCommand;
import app.mraid.command.DisplayController;
import app.mraid.command.MraidView;
import app.mraid.command.ViewStateEvent;

public class ResizeCommand extends BaseCommand {

    public ResizeCommand(Map<String, String> params, MraidView view) {
        super(params, view);
    }

    @Override
    public void execute() {
        DisplayController displayController = mraidView.getDisplayController();
        // The cast requires the web view's direct parent to be a FrameLayout; any other parent
        // type makes it throw ClassCastException.
        FrameLayout defaultPlaceholder = (FrameLayout) displayController.webView.getParent();
        MraidView mraidWebView = displayController.webView;
        Bounds props = displayController.resizeProperties;

        // Stored sizes are in dp. At density 2.0 a width of 320 becomes 640 pixels, with any
        // fraction cut off.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, props.width, mraidWebView.displayMetrics);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, props.height, mraidWebView.displayMetrics);

        // The placeholder keeps its parent's full width and takes the new pixel height, so its
        // height follows the resized view.
        defaultPlaceholder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        // Inside the placeholder the web view is centred at its new pixel size; for example, 320
        // by 50 dp at density 2.0 gives 640 by 100 pixels.
        lp.gravity = Gravity.CENTER;
        mraidWebView.setLayoutParams(lp);

        // Offsets go through the same dp-to-pixel conversion and truncation as the size.
        int offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, props.offsetX, mraidWebView.displayMetrics);
        int offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, props.offsetY, mraidWebView.displayMetrics);

        // The new origin is the default position moved by the pixel offsets; for example, a
        // default left of 10 plus an offset of 20 gives an x of 30.
        int x = mraidWebView.defaultPosition.left + offsetX;
        int y = mraidWebView.defaultPosition.top + offsetY;

        // The offsets become left and top margins on whichever of these three LayoutParams types
        // the placeholder holds, and setLayoutParams is called again so the view picks up the
        // change; any other type gets no margins.
        if (defaultPlaceholder.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) defaultPlaceholder.getLayoutParams();
            margins.leftMargin = offsetX;
            margins.topMargin = offsetY;
            defaultPlaceholder.setLayoutParams(margins);
        } else if (defaultPlaceholder.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) defaultPlaceholder.getLayoutParams();
            margins.leftMargin = offsetX;
            margins.topMargin = offsetY;
            defaultPlaceholder.setLayoutParams(margins);
        } else if (defaultPlaceholder.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) defaultPlaceholder.getLayoutParams();
            margins.leftMargin = offsetX;
            margins.topMargin = offsetY;
            defaultPlaceholder.setLayoutParams(margins);
        }

        // Only relayout when the resized position or size actually changed.
        Rect resizedRect = mraidWebView.currentPosition;
        if (x != resizedRect.left || y != resizedRect.top || width != resizedRect.width() || height != resizedRect.height()) {
            // The rect is the view's own currentPosition object, edited in place, so it already
            // holds the new bounds when onCurrentPositionChanged runs.
            resizedRect.left = x;
            resizedRect.top = y;
            // Right and bottom are the new origin plus the size, so the rect matches width and
            // height.
            resizedRect.right = x + width;
            resizedRect.bottom = y + height;
            mraidWebView.onCurrentPositionChanged();
        }

        // The state is stored on the controller before the event is built from it, so the stored
        // state and the sent event both carry RESIZED.
        MraidView.ViewState state = displayController.viewState = MraidView.ViewState.RESIZED;
        displayController.controller.sendEvent(new ViewStateEvent(state));
    }
}
