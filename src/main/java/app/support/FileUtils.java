/*
 * Small file helpers that catch every exception and Error: getFile resolves and optionally creates
 * a file, writeStringToFile writes through it, readFileToString reads a file back, and
 * ensureFileExists creates an empty file when needed. Failures appear only as null or false
 * results, or as nothing being written.
 */
package app.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import app.cipher.CipherHub;

public final class FileUtils {

    static {
        CipherHub.cipher.decode(new byte[]{}, new byte[]{});
    }



    /**
     * A father that is non-null but not a directory leaves file null; with create set,
     * ensureFileExists then fails on the null and null is returned. The class-level lock makes
     * concurrent calls run one after another.
     */
    public static synchronized File getFile(File father, String sonPath, boolean create) {
        if (sonPath == null) {
            return null;
        }
        File file = null;
        if (father != null && father.isDirectory()) {
            file = new File(father, sonPath);
        } else if (father == null) {
            file = new File(sonPath);
        }
        if (create && !ensureFileExists(file)) {
            file = null;
        }
        return file;
    }


    public static void writeStringToFile(String data, File file, String fileName, boolean append) {
        // getBytes uses the platform default charset.
        byte[] bytes = data.getBytes();
        FileOutputStream fos = null;
        try {
            // If getFile returns null the stream constructor throws and nothing is written; with
            // append false any existing content is replaced.
            fos = new FileOutputStream(getFile(file, fileName, true), append);
            fos.write(bytes);
            fos.flush();
        } catch (Exception | Error e) {
        } finally {
            try {
                fos.close();
            } catch (Exception | Error ignored) {
            }
        }
    }


    public static String readFileToString(File file) {
        StringBuilder returnString = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader r = null;
        try {
            fis = new FileInputStream(file);
            r = new BufferedReader(new InputStreamReader(fis));
            String readLine = "";
            // Line terminators are dropped, so a file holding "a", newline, "b" comes back as
            // "ab".
            while ((readLine = r.readLine()) != null) {
                returnString.append(readLine);
            }
            return returnString.toString();

        } catch (Exception | Error e) {
        } finally {
            try {
                fis.close();
            } catch (Exception | Error ignored) {
            }

            try {
                r.close();
            } catch (Exception | Error ignored) {
            }
        }
        // Reached only when opening or reading the file failed.
        return null;
    }


    /**
     * A null file or an I/O failure yields false.
     */
    public static boolean ensureFileExists(File file) {
        boolean result = false;
        try {
            if (file.exists()) {
                result = true;
            } else {
                result = file.createNewFile();
            }
        } catch (Exception | Error e) {
        }
        return result;
    }
}
