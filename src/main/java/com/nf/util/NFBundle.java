/*
 * Pooled wrapper around an Android Bundle, with a tag and a sticky flag. Callers get instances
 * through obtain, acquire or the create helpers. These reuse a pooled object unless a fresh one is
 * asked for, and they always hand back an empty Bundle. recycle resets the flag and tag and
 * returns the object to the pool. putTypedValue stores a string under a type that KeyHasher
 * chooses from the key, parsing it to int, long, double or boolean.
 */
package com.nf.util;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.util.KeyHasher;

import java.util.HashMap;

import pool.ObjectPool;
import pool.Poolable;

public class NFBundle extends Poolable {
    public boolean sticky;
    public StringBuilder builder;
    public int type;
    public Bundle bundle;
    public HashMap<String, String> extras;
    public String tag;

    public NFBundle() {
        this.sticky = false;
        this.tag = "";
        this.builder = null;
        this.extras = null;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public Bundle copyBundle() {
        return (Bundle) this.bundle.clone();
    }

    /**
     * Stores the value as a double under the given key; no string conversion happens here.
     */
    public void putString(final String key, final double value) {
        this.bundle.putDouble(key, value);
    }

    public void putTyped(final String key, final String value) {
        putTypedValue(key, value, this.bundle);
    }

    // The key's type suffix selects the stored type; the value goes under the key without that suffix.
    public static void putTypedValue(final String key, final String value, final Bundle bundle) {
        // A null bundle makes the whole call a no-op.
        if (bundle != null) {
            final int keyLen = key.length();
            final int keyType = KeyHasher.typeOf(key);
            // Each typed branch cuts a fixed number of trailing characters (4, 5, 7 or 5) off the
            // key. A malformed number makes the parse throw NumberFormatException.
            // Boolean.parseBoolean never throws and gives false for anything but "true" in any
            // case.
            if (keyType == 1) {
                final String newkey = key.substring(0, keyLen - 4);
                bundle.putInt(newkey, Integer.parseInt(value));
            } else if (keyType == 2) {
                final String newkey = key.substring(0, keyLen - 5);
                bundle.putLong(newkey, Long.parseLong(value));
            } else if (keyType == 3) {
                final String newkey = key.substring(0, keyLen - 7);
                bundle.putDouble(newkey, Double.parseDouble(value));
            } else if (keyType == 4) {
                final String newkey = key.substring(0, keyLen - 5);
                bundle.putBoolean(newkey, Boolean.parseBoolean(value));
            } else {
                // Unrecognised types keep the full key and store the raw string.
                bundle.putString(key, value);
            }
        }
    }

    /**
     * builder, type, extras and bundle are left as they are; obtain clears the bundle when the
     * object is reused.
     */
    public void recycle() {
        this.sticky = false;
        this.tag = "";
        ObjectPool.release(this);
    }

    @NonNull
    @Override
    public String toString() {
        return this.tag + ";bundle=" + this.bundle.toString();
    }

    /**
     * Passing true skips the pool and always builds a new instance. Either way the returned bundle
     * is empty, because it is cleared if reused or created if absent.
     */
    public static NFBundle obtain(final boolean clone) {
        NFBundle r = null;
        if (!clone) {
            r = (NFBundle) ObjectPool.obtain(NFBundle.class);
        }
        if (r == null) {
            r = new NFBundle();
        }
        if (r.bundle != null) {
            r.bundle.clear();
        } else {
            r.bundle = new Bundle();
        }
        return r;
    }

    public static NFBundle acquire() {
        return obtain(false);
    }

    public static NFBundle create(String k, String v) {
        return createWith(k, v, false);
    }

    public static NFBundle createSticky(String k, String v) {
        return createWith(k, v, true);
    }

    /**
     * The pair is stored as a plain string, so no type suffix in the key is interpreted.
     */
    public static NFBundle createWith(final String k, final String v, final boolean isSticky) {
        final NFBundle bundle = acquire();
        bundle.sticky = isSticky;
        bundle.bundle.putString(k, v);
        return bundle;
    }
}
