/*
 * MRAID property that formats as "viewable: " followed by true or false.
 */
package app.display;

public class ViewableProperty extends MraidProperty {
    public final boolean viewable;

    public ViewableProperty(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    public String formatProperty() {
        return "viewable: " + viewable;
    }
}
