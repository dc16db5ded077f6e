package app.display;

public class ViewableProperty extends MraidProperty {
    public final boolean viewable;

    public ViewableProperty(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    public String formatProperty() {
        StringBuilder b1 = new StringBuilder();
        b1.append("viewable: ");
        b1.append(viewable ? "true" : "false");
        return b1.toString();
    }
}
