package app.mraid.command;

/**
 * The listener of a two-part expansion's second view: ties it to the display controller of the
 * view that expanded.
 */
public class ExpandedViewListener {
    public final DisplayController controller;

    public ExpandedViewListener(DisplayController controller) {
        this.controller = controller;
    }
}
