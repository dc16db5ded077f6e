/*
 * Returns the device advertising ID. It asks SystemUtils only while the static cache is empty and
 * reuses the cached value after that. A null context gives an empty string. A failed lookup is
 * logged and leaves the cache empty, so the next call tries again.
 */
package app.adid;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import app.cipher.CipherHub;
import app.support.SystemUtils;

public class AdIdHelper {

    /**
     * Shared by all calls. A null or empty value makes the next call query SystemUtils again.
     */
    public static String cachedId;

    public static String getAdId(Context context) {
        String adId = "";
        if (context != null) {
            if (TextUtils.isEmpty(cachedId)) {
                cachedId = "";
                try {
                    AdIdInfo info = SystemUtils.getAdvertisingIdInfo(context);
                    adId = info.advertisingId;
                    cachedId = info.advertisingId;
                } catch (Exception e) {
                    LogUtil.e(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                            (CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + e), e);
                    cachedId = "";
                }
            } else {
                adId = cachedId;
            }
        }
        LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), (CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{})) + adId);
        return adId;
    }

}
