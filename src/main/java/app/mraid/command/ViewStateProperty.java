package app.mraid.command;

import app.display.MraidProperty;

/**
 * The view's state as the page sees it, e.g. "state: 'expanded'".
 */
public class ViewStateProperty extends MraidProperty {
    public final MraidView.ViewState state;

    public ViewStateProperty(MraidView.ViewState state) {
        this.state = state;
    }

    @Override
    public String formatProperty() {
        return "state: '" + state.name().toLowerCase() + "'";
    }
}
