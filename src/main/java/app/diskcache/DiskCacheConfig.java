/*
 * Describes the disk cache through a builder that sets the entry and byte limits. build takes the
 * cache folder from the context's cache directory at that moment.
 */
package app.diskcache;

import android.content.Context;

import java.io.File;

/** The disk cache's settings: its folder (the app's cache dir), most entries and most bytes. */
public class DiskCacheConfig {
    public final File directory;
    public final int maxCount;
    public final long maxSize;

    DiskCacheConfig(File directory, int maxCount, long maxSize) {
        this.directory = directory;
        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    public static class DiskCacheConfigBuilder {
        final Context context;
        int maxCount;
        /**
         * Limits left unset stay 0.
         */
        long maxSize;

        public DiskCacheConfigBuilder(Context context) {
            this.context = context;
        }

        public DiskCacheConfigBuilder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public DiskCacheConfigBuilder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public DiskCacheConfig build() {
            // The folder is always the context's cache directory, taken when build is called.
            return new DiskCacheConfig(context.getCacheDir(), maxCount, maxSize);
        }
    }
}
