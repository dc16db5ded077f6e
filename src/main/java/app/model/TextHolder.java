/*
 * Mutable holder for a single text string, set and read directly.
 */
package app.model;

public class TextHolder {
    public String text;
}
