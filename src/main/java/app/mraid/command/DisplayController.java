package app.mraid.command;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tornerel.tax.R;

import app.display.Bounds;
import app.display.ToastRunnable;

/**
 * The display side of an MraidView (its commands call it the controller, the web view or the
 * view): the resize properties, the view state, and the overlay that expand() puts the ad in.
 */
public class DisplayController {
    public final MraidView mraidView;
    public final MraidView controller;
    public final MraidView webView;
    public final MraidView.ExpansionStyle expansionStyle;
    public final MraidView.NativeCloseButtonStyle nativeCloseButtonStyle;
    /** Set by resizeProperties, in dp. */
    public final Bounds resizeProperties = new Bounds();
    public final float density;
    /** The size in dp that expand() takes when the page gives none: the screen's. */
    public final int defaultWidth;
    public final int defaultHeight;
    public final View placeholderView;
    public final RelativeLayout expansionLayout;
    public final RelativeLayout adContainerLayout;
    public MraidView.ViewState viewState = MraidView.ViewState.DEFAULT;
    public boolean useCustomClose;
    public FrameLayout rootView;
    public MraidView twoPartExpansionView;
    public int viewIndexInParent;
    private Button closeButton;
    private Integer orientationBeforeLock;

    public DisplayController(MraidView view, MraidView.ExpansionStyle expansionStyle,
                             MraidView.NativeCloseButtonStyle nativeCloseButtonStyle) {
        mraidView = controller = webView = view;
        this.expansionStyle = expansionStyle;
        this.nativeCloseButtonStyle = nativeCloseButtonStyle;
        density = view.displayMetrics.density;
        defaultWidth = (int) (view.displayMetrics.widthPixels / density);
        defaultHeight = (int) (view.displayMetrics.heightPixels / density);
        Context context = view.getContext();
        placeholderView = new FrameLayout(context);
        expansionLayout = new RelativeLayout(context);
        adContainerLayout = new RelativeLayout(context);
    }

    /** A dialog's button: shows its message. */
    public void onDialogClick(String message) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, message));
    }

    /** Keeps the activity in its current orientation while expanded, when asked to. */
    public void lockOrientation(boolean lock) {
        if (lock && mraidView.getContext() instanceof Activity) {
            Activity activity = (Activity) mraidView.getContext();
            orientationBeforeLock = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    /** Shows or hides the close button at the expanded ad's top right. */
    public void setNativeCloseButtonEnabled(boolean enabled) {
        if (enabled && closeButton == null) {
            closeButton = closeButton(mraidView.getContext(), v -> close());
            int size = closeButtonSize(mraidView.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adContainerLayout.addView(closeButton, params);
        } else if (!enabled && closeButton != null) {
            adContainerLayout.removeView(closeButton);
            closeButton = null;
        }
    }

    /** Takes the expanded ad out of the overlay and back to its place (the close button's action). */
    public void close() {
        if (viewState != MraidView.ViewState.EXPANDED) {
            return;
        }
        setNativeCloseButtonEnabled(false);
        rootView.removeView(expansionLayout);
        expansionLayout.removeAllViews();
        adContainerLayout.removeAllViews();
        ViewGroup parent = (ViewGroup) placeholderView.getParent();
        if (parent != null) {
            parent.addView(mraidView, viewIndexInParent, placeholderView.getLayoutParams());
            parent.removeView(placeholderView);
        }
        if (twoPartExpansionView != null) {
            twoPartExpansionView.destroy();
            twoPartExpansionView = null;
        }
        if (orientationBeforeLock != null) {
            ((Activity) mraidView.getContext()).setRequestedOrientation(orientationBeforeLock);
            orientationBeforeLock = null;
        }
        viewState = MraidView.ViewState.DEFAULT;
        mraidView.fireChangeEvent(new ViewStateProperty(viewState));
    }

    /** The close button of expanded and interstitial ads. */
    static Button closeButton(Context context, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(R.string.tornerel_mraid_close);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.tornerel_mraid_close);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(listener);
        return button;
    }

    /** The close button's side: 50 dp. */
    static int closeButtonSize(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * 50.0F + 0.5F);
    }
}
