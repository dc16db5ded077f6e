/*
 * Lazily created singleton holding one disk cache configuration, built on the first init call from
 * the application context with limits of 10 entries and 100 MB.
 */
package app.support;

import android.content.Context;

import app.diskcache.DiskCacheConfig;

public class CacheManager {

    public static CacheManager instance;
    public DiskCacheConfig cache;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }


    public final void init(Context context) {
        // Later init calls keep the first configuration, even if they pass a different Context.
        if (cache == null) {
            cache = new DiskCacheConfig
                    .DiskCacheConfigBuilder(context.getApplicationContext())
                    .maxCount(10)
                    .maxSize(100 * 1024 * 1024)       //缓存100M
                    .build();
        }

    }


}
