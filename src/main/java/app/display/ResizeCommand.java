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

/**
 * Applies the stored resize properties: sizes the placeholder and web view, sets offset margins,
 * updates the current position, then reports RESIZED.
 */
public class ResizeCommand extends BaseCommand {

    public ResizeCommand(Map<String, String> params, MraidView view) {
        super(params, view);
    }

    @Override
    public void execute() {
        DisplayController displayController = mraidView.getDisplayController();
        FrameLayout defaultPlaceholder = (FrameLayout) displayController.webView.getParent();
        MraidView mraidWebView = displayController.webView;
        Bounds props = displayController.resizeProperties;

        int width = props.width;
        int height = props.height;

        // Stored sizes are in dp, since unit 1 is COMPLEX_UNIT_DIP. At density 2.0 a width of 320
        // becomes 640 pixels, with any fraction cut off.
        width = (int)TypedValue.applyDimension(1, width, mraidWebView.displayMetrics);
        height = (int)TypedValue.applyDimension(1, height, mraidWebView.displayMetrics);

        // The placeholder spans the parent width but takes the resized height, and the web view is
        // centered inside it at the exact size.
        defaultPlaceholder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        mraidWebView.setLayoutParams(lp);


        Bounds props2 = displayController.resizeProperties;
        MraidView webV = displayController.webView;

        int width1 = props2.width;
        int height1 = props2.height;
        int offsetX1 = props2.offsetX;
        int offsetY1 = props2.offsetY;

        width1 = (int) TypedValue.applyDimension(1, width1, webV.displayMetrics);
        height1 = (int) TypedValue.applyDimension(1, height1, webV.displayMetrics);
        offsetX1 = (int) TypedValue.applyDimension(1, offsetX1, webV.displayMetrics);
        offsetY1 = (int) TypedValue.applyDimension(1, offsetY1, webV.displayMetrics);

        // The default position is shifted by the offsets: left 10 plus an offset of 20 dp at
        // density 2 gives x = 50.
        int x = webV.defaultPosition.left + offsetX1;
        int y = webV.defaultPosition.top + offsetY1;

        // Each supported layout-params type gets the offsets as margins; any other type keeps its
        // margins.
        if (defaultPlaceholder.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) defaultPlaceholder.getLayoutParams();
            params2.leftMargin = offsetX1;
            params2.topMargin = offsetY1;
            defaultPlaceholder.setLayoutParams(params2);
        } else if (defaultPlaceholder.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) defaultPlaceholder.getLayoutParams();
            params2.leftMargin = offsetX1;
            params2.topMargin = offsetY1;
            defaultPlaceholder.setLayoutParams(params2);
        } else if (defaultPlaceholder.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) defaultPlaceholder.getLayoutParams();
            params2.leftMargin = offsetX1;
            params2.topMargin = offsetY1;
            defaultPlaceholder.setLayoutParams(params2);
        }


        // Only relayout when the resized position or size actually changed.
        Rect resizedRect = webV.currentPosition;
        if (x != resizedRect.left || y != resizedRect.top || width1 != resizedRect.width() || height1 != webV.currentPosition.height()) {
            Rect rect2 = webV.currentPosition;
            rect2.left = x;
            rect2.top = y;
            // Right and bottom are the new origin plus the size, so the rect matches width1 and
            // height1.
            rect2.right = x + width1;
            rect2.bottom = y + height1;
            webV.onCurrentPositionChanged();
        }

        // The event carries the same RESIZED value that is stored on the controller.
        MraidView.ViewState state = displayController.viewState = MraidView.ViewState.RESIZED;
        displayController.controller.sendEvent(new ViewStateEvent(state));
    }
}
