package app.cipher;

import app.crypto.XorCipher;

/**
 * The one holder of the string cipher: every member hands the call to XorCipher.
 */
public final class CipherHub {
    public static final XorCipher cipher = new XorCipher();
    public static final XorCipher CIPHER = cipher;
    public static final XorCipher instance = cipher;

    public static String decode(byte[] data, byte[] key) {
        return cipher.decodeToString(data, key);
    }
}
