/*
 * Helpers that read a stream or file fully into a string, and that compute a message digest of a
 * byte array rendered as lower-case text. readFile opens the path and hands the stream to
 * readStream, which closes it after a complete read.
 */
package app.support;

import com.tornerel.tax.log.LogUtil;

import app.cipher.CipherHub;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class FileDigests {

    static {
        new AtomicLong(1L);
    }

    /**
     * All bytes are collected in memory before conversion, so a multi-byte character split across
     * 1024-byte reads stays intact. The conversion uses the platform default charset. On a read
     * error it logs and returns null.
     */
    public static String readStream(InputStream inputStream) {
        String result = null;
        ByteArrayOutputStream bytes;
        try {
            bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, length);
            }
            inputStream.close();
            result = bytes.toString();
        } catch (Exception e) {
            LogUtil.e(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + e);
        }
        return result;
    }

    /**
     * Returns null when the file cannot be opened, and passes through a null from readStream on a
     * read error.
     */
    public static String readFile(String path) {
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            String config = readStream(fileInputStream);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算摘要并逐字节格式化为小写字符串
     */
    public static String digestToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        try {
            // The algorithm name and the per-byte format pattern are decoded at call time. An
            // unknown algorithm or any other exception yields an empty string rather than null.
            MessageDigest digest = MessageDigest.getInstance(CipherHub.cipher.decodeToString(
                    new byte[]{}, new byte[]{46, -97}));
            digest.update(bytes, 0, bytes.length);
            byte[] digestBytes = digest.digest();
            // Each digest byte is formatted on its own and appended in order, so the output is the
            // per-byte strings joined without separators.
            for (byte b : digestBytes) {
                builder.append(String.format(CipherHub.cipher.decodeToString(
                        new byte[]{}, new byte[]{51, 53}), b));
            }
        } catch (Exception e) {
            return "";
        }
        // Locale.US keeps the lower-casing independent of the device locale.
        return builder.toString().toLowerCase(Locale.US);
    }
}
