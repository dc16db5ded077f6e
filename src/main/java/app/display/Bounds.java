package app.display;

public final class Bounds {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean allowOffscreen;

    public Bounds() {
        // Zero size and offsets; the last two arguments are not stored, so allowOffscreen starts
        // false.
        this(0, 0, 0, 0, 2, true);
    }

    public Bounds(int w, int h, int x, int y, int closePosition, boolean allowOffscreen) {
        this.width = w;
        this.height = h;
        this.offsetX = x;
        this.offsetY = y;
    }
}
