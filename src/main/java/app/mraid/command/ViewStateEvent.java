package app.mraid.command;

/**
 * A change of the view's state, sent to the page as its state property.
 */
public class ViewStateEvent extends ViewStateProperty {
    public ViewStateEvent(MraidView.ViewState state) {
        super(state);
    }
}
