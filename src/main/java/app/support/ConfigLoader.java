/*
 * Reads an asset holding Base64 text, turns it into a JSON object and copies three pairs of string
 * values from it into PrefsStore, then serves stored values back through getValue. The asset name
 * and the six JSON keys come from CipherHub.cipher in the static block, so they are fixed once the
 * class loads. getValue reads the store first and calls loadConfig only when the stored value is
 * empty, so the asset is parsed lazily. The no-argument getters pass appContext, which stays null
 * until loadConfig has run at least once.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tornerel.tax.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import app.cipher.CipherHub;
import app.device.AdUtils;

public class ConfigLoader {

    /**
     * Overwritten by every loadConfig call; the no-argument getters read it.
     */
    public static Context appContext;

    public static final String configAsset;

    public static final String firstKey;
    public static final String secondKey;

    public static final String thirdKey;
    public static final String fourthKey;

    public static final String fifthKey;
    public static final String sixthKey;

    static {
        CipherHub.cipher.decode(new byte[]{}, new byte[]{});
        configAsset = CipherHub.cipher.decode(new byte[]{}, new byte[]{});

        firstKey = CipherHub.cipher.decode(new byte[]{}, new byte[]{});
        secondKey = CipherHub.cipher.decode(new byte[]{}, new byte[]{});

        thirdKey = CipherHub.cipher.decode(new byte[]{}, new byte[]{});
        fourthKey = CipherHub.cipher.decode(new byte[]{}, new byte[]{});

        fifthKey = CipherHub.cipher.decode(new byte[]{}, new byte[]{});
        sixthKey = CipherHub.cipher.decode(new byte[]{}, new byte[]{});
    }

    public static void loadConfig(Context context) {
        appContext = context;

        String config = configAsset;
        // Bytes are gathered in memory. If opening or reading the asset fails, the error is logged
        // and whatever was read so far, possibly nothing, is still decoded below.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open(config));
            byte[] buffer = new byte[4096];
            int read;
            // The asset is copied in 4096-byte chunks until read reports end of stream.
            while ((read = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, read);
            }
        } catch (Exception | Error e) {
            LogUtil.e("", CipherHub.cipher.decode(new byte[]{}, new byte[]{-29, -45}) + e.getMessage());
        } finally {
            AdUtils.closeQuietly(bis);
        }

        // An empty buffer decodes to an empty array, which gives an empty string and then a JSON
        // parse failure caught at the end.
        byte[] decoded = Base64.decode(baos.toString(), Base64.DEFAULT);

        // conStr keeps this initial value if the charset name used below is not supported.
        String conStr = CipherHub.cipher.decode(new byte[]{}, new byte[]{});
        try {
            conStr = new String(decoded, CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // optString with an empty default makes a missing key read as empty, which the pair
            // checks below treat as absent.
            JSONObject json = new JSONObject(conStr);

            String firstKey1 = ConfigLoader.firstKey;
            String firstValue1 = json.optString(firstKey1, "");

            String secondKey1 = ConfigLoader.secondKey;
            String secondValue1 = json.optString(secondKey1, "");

            String firstKey2 = ConfigLoader.thirdKey;
            String firstValue2 = json.optString(firstKey2, "");

            String secondKey2 = ConfigLoader.fourthKey;
            String secondValue2 = json.optString(secondKey2, "");

            String firstKey3 = ConfigLoader.fifthKey;
            String firstValue3 = json.optString(firstKey3, "");

            String secondKey3 = ConfigLoader.sixthKey;
            String secondValue3 = json.optString(secondKey3, "");

            // A pair is stored only when both of its values are non-empty, so a half-present pair
            // writes nothing; each value is stored under its own JSON key.
            if (!(TextUtils.isEmpty(firstValue1) || TextUtils.isEmpty(secondValue1))) {
                PrefsStore.getInstance().putStringIn(context,
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{-2, 119}),
                        firstKey1, firstValue1);
                PrefsStore.getInstance().putStringIn(context,
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                        secondKey1, secondValue1);
            }

            if (!(TextUtils.isEmpty(firstValue2) || TextUtils.isEmpty(secondValue2))) {
                PrefsStore.getInstance().putStringIn(context,
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{-17, 76}),
                        firstKey2, firstValue2);
                PrefsStore.getInstance().putStringIn(context,
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                        secondKey2, secondValue2);
            }

            if (!(TextUtils.isEmpty(firstValue3) || TextUtils.isEmpty(secondValue3))) {
                PrefsStore.getInstance().putStringIn(context,
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{-112, -66}),
                        firstKey3, firstValue3);
                PrefsStore.getInstance().putStringIn(context,
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                        secondKey3, secondValue3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one hex character of either case to 0 to 15, for example 'c' gives 10 + 2 = 12; any
     * other character throws IllegalArgumentException.
     */
    public static int hexDigitValue(char c) {
        if (c >= 'a' && c <= 'f') {
            return 10 + (c - 'a');
        }
        if (c >= 'A' && c <= 'F') {
            return 10 + (c - 'A');
        }
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        throw new IllegalArgumentException(CipherHub.cipher.decode(new byte[]{}, new byte[]{-50, 54}));
    }

    /**
     * Null input returns null and odd length throws. Each output byte joins two characters, high
     * digit first: "7f" gives (7 << 4) | 15 = 127, and "ff" gives 255, which the byte cast turns
     * into -1.
     */
    public static byte[] hexToBytes(String value) {
        if (value == null) return null;
        if (value.length() % 2 != 0) {
            throw new IllegalArgumentException(CipherHub.cipher.decode(new byte[]{}, new byte[]{-74, 59}));
        }
        byte[] out = new byte[value.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = hexDigitValue(value.charAt(i * 2)) << 4;
            int lo = hexDigitValue(value.charAt(i * 2 + 1));
            out[i] = (byte) (hi | lo);
        }
        return out;
    }

    /**
     * When the first read is empty, loadConfig reparses the whole asset and the same store and key
     * are read once more; a key the asset never supplies repeats this reload on every call and
     * returns the empty result.
     */
    public static String getValue(Context context, String key) {
        String value = PrefsStore.getInstance().getStringFrom(context, CipherHub.cipher.decode(new byte[]{}, new byte[]{}), key);
        if (TextUtils.isEmpty(value)) {
            loadConfig(context);
            value = PrefsStore.getInstance().getStringFrom(context, CipherHub.cipher.decode(new byte[]{}, new byte[]{}), key);
        }
        return value;
    }

    /**
     * Getters exist only for the first four keys; fifthKey and sixthKey have none here.
     */
    public static String getFirstValue() {
        return getValue(appContext, firstKey);
    }

    public static String getSecondValue() {
        return getValue(appContext, secondKey);
    }

    public static String getThirdValue() {
        return getValue(appContext, thirdKey);
    }

    public static String getFourthValue() {
        return getValue(appContext, fourthKey);
    }

}
