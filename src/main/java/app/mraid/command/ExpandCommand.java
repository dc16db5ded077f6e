/*
 * Carries out an MRAID expand request by moving the ad into an overlay managed by the
 * DisplayController. It reads size, URL and close options from the params and returns early if
 * expansion is disabled or the URL is invalid. It then swaps the ad view in its parent for a
 * placeholder of the same size, optionally loading the URL into a second MraidView. The chosen
 * view goes into a centred container above a transparent touch layer, and then the state becomes
 * EXPANDED and a change event is fired.
 */
package app.mraid.command;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.graphics.Color;
import android.widget.RelativeLayout;

import java.util.Map;

import app.display.ActionType;
import app.display.ExpandTouchListener;

/**
 * Expands the ad view into an overlay on top of the activity content.
 */
public class ExpandCommand extends BaseCommand {
    
    public ExpandCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }
    
    /**
     * Only inline placements report this command as enabled.
     */
    @Override
    public boolean isEnabledFor(MraidView.PlacementType placementType) {
        return placementType == MraidView.PlacementType.INLINE;
    }
    
    @Override
    public void execute() {
        int w = getIntParam("");
        int h = getIntParam("");
        
        String url = this.params.get("url");
        boolean useCustomClose = "true".equals(this.params.get("shouldUseCustomClose"));
        boolean lockOrientation = "true".equals(this.params.get("lockOrientation"));
        
        // A width or height of zero or less falls back to the display controller's default, which
        // is then scaled like a requested size.
        if (w <= 0) {
            w = this.controller.getDisplayController().defaultWidth;
        }
        if (h <= 0) {
            h = this.controller.getDisplayController().defaultHeight;
        }
        DisplayController displayController = this.controller.getDisplayController();
        if (displayController.expansionStyle == MraidView.ExpansionStyle.DISABLED) {
            return;
        }
        // A null URL means the existing ad view is expanded itself, so only a non-null URL is
        // validated.
        if (url != null && !URLUtil.isValidUrl(url)) {
            displayController.mraidView.reportError(ActionType.EXPAND, "URL passed to expand() was invalid.");
            return;
        }
        // The overlay is attached to the activity's content frame, found through the ad view's
        // root view.
        displayController.rootView = displayController.mraidView.getRootView()
                .findViewById(android.R.id.content);
        displayController.useCustomClose = useCustomClose;
        displayController.mraidView.getOnCloseButtonStateChangeListener();
        displayController.lockOrientation(lockOrientation);
        
        // Replace the ad view in its parent with a placeholder of the same size
        ViewGroup parent = (ViewGroup) displayController.mraidView.getParent();
        if (parent != null) {
            int childCount = parent.getChildCount();
            int index;
            // The loop has an empty body. index stops at the ad view's position, or at childCount
            // if the ad view is not a child.
            for (index = 0; index < childCount && parent.getChildAt(index) != displayController.mraidView; index++) {}
            displayController.viewIndexInParent = index;
            // Adding the placeholder at that index moves the ad one slot later. Removing the ad
            // then leaves the placeholder in the ad's old slot, sized to the ad's current pixel
            // dimensions.
            parent.addView(displayController.placeholderView, index,
                    new ViewGroup.LayoutParams(displayController.mraidView.getWidth(),
                            displayController.mraidView.getHeight()));
            parent.removeView(displayController.mraidView);
        }
        
        MraidView expandedView = displayController.mraidView;
        if (url != null) {
            // Two-part expansion: load the given URL into a new view
            displayController.twoPartExpansionView = new MraidView(displayController.mraidView.getContext(),
                    MraidView.ExpansionStyle.DISABLED, MraidView.NativeCloseButtonStyle.AD_CONTROLLED,
                    MraidView.PlacementType.INLINE);
            displayController.twoPartExpansionView.setMraidListener(new ExpandedViewListener(displayController));
            displayController.twoPartExpansionView.loadUrl(url);
            expandedView = displayController.twoPartExpansionView;
        }
        
        float density = displayController.density;
        int width = (int) (w * density);
        int height = (int) (h * density);
        // Sizes are scaled to pixels and raised to at least 50 units at this density. At density
        // 2.0, a 20x300 request becomes 40x600 px; minSize is (int)(100.5) = 100, so the result is
        // 100x600.
        int minSize = (int) (density * 50.0F + 0.5F);
        int expandedWidth = width < minSize ? minSize : width;
        int expandedHeight = height < minSize ? minSize : height;
        
        // This view is added before the container, so it lies underneath it and receives touches
        // outside the ad through ExpandTouchListener.
        View dimmingView = new View(displayController.mraidView.getContext());
        dimmingView.setBackgroundColor(Color.TRANSPARENT);
        dimmingView.setOnTouchListener(new ExpandTouchListener(displayController));
        displayController.expansionLayout.addView(dimmingView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        displayController.adContainerLayout.addView(expandedView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(expandedWidth, expandedHeight);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        displayController.expansionLayout.addView(displayController.adContainerLayout, containerParams);
        displayController.rootView.addView(displayController.expansionLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        MraidView.NativeCloseButtonStyle closeButtonStyle = displayController.nativeCloseButtonStyle;
        // && binds tighter than ||. The native button is shown when the style forces it visible,
        // or when the ad uses no custom close and the style does not force it hidden.
        if (closeButtonStyle == MraidView.NativeCloseButtonStyle.ALWAYS_VISIBLE
                || !displayController.useCustomClose
                && closeButtonStyle != MraidView.NativeCloseButtonStyle.ALWAYS_HIDDEN) {
            displayController.setNativeCloseButtonEnabled(true);
        }
        
        // The chained assignment stores EXPANDED on the controller and passes the same value to
        // the event.
        MraidView.ViewState viewState = displayController.viewState = MraidView.ViewState.EXPANDED;
        displayController.mraidView.fireChangeEvent(new ViewStateProperty(viewState));
    }
}
