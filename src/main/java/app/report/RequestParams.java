/*
 * Holds touch-down and touch-up coordinates, a timestamp and a size, all as strings. toString
 * joins them, each after its own decoded label, in the order downX, downY, upX, upY, width,
 * timestamp, height. A field left null appears as the text "null".
 */
package app.report;

import app.cipher.CipherHub;

public class RequestParams {
    public String downX;
    public String downY;
    public String upX;
    public String upY;
    public String timestamp;
    public String height;
    public String width;

    @Override
    public String toString() {
        return "" +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + downX +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + downY +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + upX +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + upY +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + width +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + timestamp +
                CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + height +
                "";
    }
}
