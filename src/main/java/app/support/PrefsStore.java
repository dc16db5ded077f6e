/*
 * SharedPreferences helper reached through a lazily created, process-wide singleton. Reads and
 * writes hold a per-instance lock and commit synchronously. Getters return "" or 0 on any failure,
 * and setters swallow exceptions. Most methods take a Context and use the default file PREFS_NAME,
 * while getStringFrom and putStringIn take an explicit file name. Only getPreferences and getLong2
 * rely on init having stored a context.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.XorCipher;
import app.cipher.CipherHub;

public class PrefsStore {
    public static final String PREFS_NAME = CipherHub.cipher.decodeToString(
            new byte[]{}, new byte[]{});

    // 解码但不保存的字符串
    static {
        XorCipher cipher = CipherHub.cipher;
        cipher.decodeToString(new byte[]{}, new byte[]{});
        cipher.decodeToString(new byte[]{}, new byte[]{});
        cipher.decodeToString(new byte[]{}, new byte[]{});
        cipher.decodeToString(new byte[]{}, new byte[]{});
        cipher.decodeToString(new byte[]{}, new byte[]{});
        cipher.decodeToString(new byte[]{}, new byte[]{});
        cipher.decodeToString(new byte[]{}, new byte[]{});
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile PrefsStore instance = null;
    /**
     * Serializes access only among callers of this instance; code that opens the same preferences
     * files directly is not covered.
     */
    public Object lock = new Object();
    public Context context;

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the argument, so the singleton does not retain
        // an Activity. init must run before getPreferences or getLong2 is used.
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads from the default file using the context stored by init.
     */
    public long getLong2(String key) {
        return getLong(context, key);
    }

//---------- get -------------

    public String getString(Context context, String key) {
        try {
            synchronized (lock) {
                // The application context is derived on every call, so any Context can be passed.
                // A missing key yields "", and a ClassCastException for a key that holds another
                // type falls into the catch and also yields "".
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                return preferences.getString(key, "");
            }
        } catch (Exception e) {
            return "";
        }
    }

    public long getLong(Context context, String key) {
        try {
            synchronized (lock) {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // A missing key and a failure both give 0, so a stored 0 cannot be told apart from
                // absence.
                return preferences.getLong(key, 0);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public String getStringFrom(Context context, String prefsName, String key) {
        try {
            synchronized (lock) {
                // Same lookup as getString but on a caller-named file; DeviceIds reads its cached
                // identifier this way.
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                return preferences.getString(key, "");
            }
        } catch (Exception e) {
            return "";
        }
    }

//---------- puts -------------

    public void putString(Context context, String key, String value) {
        try {
            synchronized (lock) {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                // commit writes synchronously while the lock is held, so other callers of this
                // instance wait for the disk write.
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    public void putLong(Context context, String key, long value) {
        try {
            synchronized (lock) {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    public void putStringIn(Context context, String prefsName, String key, String value) {
        try {
            synchronized (lock) {
                // Write counterpart of getStringFrom; DeviceIds caches its identifier through it.
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

}
