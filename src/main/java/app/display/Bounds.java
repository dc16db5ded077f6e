/*
 * Mutable description of a resize request: pixel-independent size and offsets, whether the area
 * may leave the screen, and a close-button position index.
 */
package app.display;

public final class Bounds {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean allowOffscreen;
    /**
     * Index into the position list in ResizePropertiesCommand, so top-left is 0 and bottom-right
     * is 6; it is -1 when the given name was not in that list.
     */
    public int closePosition;

    public Bounds() {
        // Zero size and offsets, the close button top-right (2), offscreen allowed.
        this(0, 0, 0, 0, 2, true);
    }

    public Bounds(int w, int h, int x, int y, int closePosition, boolean allowOffscreen) {
        this.width = w;
        this.height = h;
        this.offsetX = x;
        this.offsetY = y;
        this.closePosition = closePosition;
        this.allowOffscreen = allowOffscreen;
    }
}
