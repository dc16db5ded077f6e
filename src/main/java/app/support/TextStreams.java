/*
 * Reads a whole character stream into one string using a given charset.
 */
package app.support;

import com.tornerel.tax.log.LogUtil;

import app.cipher.CipherHub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class TextStreams {
    public static final String TAG = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-113, -39});

    /**
     * Lines are joined without separators, so "a\nb" becomes "ab". Any exception or error is
     * logged and turned into null, a null charset included. On both paths the finally block closes
     * the reader, which also closes the underlying stream.
     */
    public static String readText(InputStream inputStream, Charset charset) {
        InputStreamReader inputStreamReader = null;
        try {
            try {
                inputStreamReader = new InputStreamReader(inputStream, charset);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                for (line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                    stringBuilder.append(line);
                }
                String stringBuilder2 = stringBuilder.toString();
                return stringBuilder2;
            } catch (Exception | Error ignored) {
                LogUtil.e(TAG, ignored.toString());
                ignored.printStackTrace();
                return null;
            }
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
