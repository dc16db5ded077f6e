/*
 * Loads images from URLs into ImageViews through a memory cache. loadInto tags the view with the
 * URL, then either posts a cached bitmap at once or downloads on a single background thread,
 * caches the decoded bitmap and posts it for display. BitmapDisplayTask compares the view's tag
 * with the URL, so only the latest request for a view is shown.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tornerel.tax.log.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cipher.CipherHub;

public class ImageLoader {

    static {
        new HashMap<>();
    }

    /**
     * Capacity is one eighth of the maximum heap in bytes, for example a 256 MB heap gives 32 MB;
     * sizeOf also counts bytes, so the units match.
     */
    public static int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

    public static LruCache<String, Bitmap> bitmapCache =
            new LruCache<String, Bitmap>(cacheSize) {
                @Override
                public int sizeOf(String key, Bitmap bitmap) {
                    int size = 0;
                    try {
                        // A bitmap whose byte count cannot be read counts as size 0.
                        size = bitmap.getByteCount();
                    } catch (Exception ignored) {
                    }
                    return size;
                }
            };

    /**
     * One worker thread, so downloads run one at a time in submission order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void load(ImageView view, String url) {
        try {
            loadInto(view, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInto(ImageView imageView, String url, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView != null) {
            // Tagging before the lookup means a download still running for an older URL on this
            // view is ignored when it finishes.
            imageView.setTag(url);
        }
        Bitmap bitmap = bitmapCache.get(url);

        if (bitmap != null) {
            // Even a cache hit is posted rather than set directly, so the view is updated on the
            // main thread.
            MainThread.postToMainThread(new BitmapDisplayTask(bitmap, imageView, url, null));
            LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                    CipherHub.cipher.decode(new byte[]{}, new byte[]{}));

            return;
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                            CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
                    Bitmap bm = null;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                                new URL(url).openConnection());
                        connection.setConnectTimeout(6000);
                        connection.setDoInput(true);
                        // Connection caching is turned off, so every cache miss goes to the
                        // network.
                        connection.setUseCaches(false);
                        connection.connect();
                        InputStream is = connection.getInputStream();
                        // decodeStream gives null for data that is not an image; a null bitmap is
                        // neither cached nor shown.
                        bm = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                            CipherHub.cipher.decode(new byte[]{}, new byte[]{}));

                    if (bm != null) {
                        bitmapCache.put(url, bm);
                    }

                    // With a null view the bitmap is still cached, so a later load of the same URL
                    // is served from memory.
                    if (imageView != null && bm != null) {
                        MainThread.postToMainThread(new BitmapDisplayTask(bm, imageView, url, null));
                    }
                }
            });
        }
    }

    public interface Callback {
    }
}
