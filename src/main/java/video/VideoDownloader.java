package video;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * Downloads a video into the app's cache, on a worker thread, and tells its listener the file or
 * the failure. With useCache, a video already downloaded is not fetched again.
 */
public class VideoDownloader {
    public interface Listener {
        void onDownloaded(File file);

        void onFailed(String message);
    }

    public final File dir;
    public final boolean useCache;

    public VideoDownloader(Context context, boolean useCache) {
        this.dir = new File(context.getCacheDir(), "videos");
        this.useCache = useCache;
    }

    /** The file is named after the URL's hash unless a name is given. */
    public void download(String url, Listener listener, String fileName, Context context) {
        File file = new File(dir, fileName != null ? fileName : Integer.toHexString(url.hashCode()) + ".mp4");
        Executors.newSingleThreadExecutor().execute(() -> {
            if (useCache && file.length() > 0) {
                listener.onDownloaded(file);
                return;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    listener.onFailed("HTTP " + code);
                    return;
                }
                dir.mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                listener.onDownloaded(file);
            } catch (Exception e) {
                file.delete();
                listener.onFailed(String.valueOf(e));
            }
        });
    }
}
