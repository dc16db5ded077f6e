/*
 * Poolable holder for one JSONObject, created with the object and never replaced.
 */
package com.nf.util;

import org.json.JSONObject;

import pool.Poolable;

public class NFJson extends Poolable {
    public final JSONObject json;

    public NFJson() {
        this.json = new JSONObject();
    }
}
