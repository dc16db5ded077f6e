/*
 * XORs a byte array with a repeating key and turns the result into UTF-8 text; decode and
 * decodeStr both pass straight to decodeToString.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

public final class XorCipher {
    // 原地异或，密钥循环使用
    public static byte[] xor(byte[] data, byte[] key) {
        final int len = data.length;
        final int klen = key.length;
        // An empty key returns the input unchanged.
        if (klen == 0) return data;
        int j = 0;
        for (int i = 0; i < len; i++) {
            if (j >= klen) j = 0;
            data[i] ^= key[j];
            j++;
        }
        return data;
    }

    public String decodeToString(byte[] data, byte[] key) {
        // The input array is changed in place, so the caller loses the encoded bytes.
        return new String(xor(data, key), StandardCharsets.UTF_8);
    }

    public String decode(byte[] data, byte[] key) {
        return decodeToString(data, key);
    }

    public String decodeStr(byte[] data, byte[] key) {
        return decodeToString(data, key);
    }
}
