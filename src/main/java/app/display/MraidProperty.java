package app.display;

/**
 * A property the page is told of, as a "name: value" pair of a JavaScript object.
 */
public abstract class MraidProperty {
    public abstract String formatProperty();
}
