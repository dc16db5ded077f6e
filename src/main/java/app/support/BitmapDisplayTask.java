/*
 * Runnable posted to the main thread that puts a bitmap into an ImageView, but only while the
 * view's tag still equals the tag the task was created with.
 */
package app.support;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class BitmapDisplayTask implements Runnable {

    public final Bitmap bitmap;
    public final ImageView imageView;
    public final String tag;

    public BitmapDisplayTask(Bitmap bitmap, ImageView imageView, String tag, ImageLoader.Callback callback) {
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.tag = tag;
    }

    @Override
    public void run() {

        // ImageLoader tags the view with the URL before loading, so a view that has since been
        // given a newer URL fails this check and keeps its newer image.
        if (bitmap != null && imageView != null &&
                TextUtils.equals((String) imageView.getTag(), tag)) {

            imageView.setImageBitmap(bitmap);

        }
    }
}
