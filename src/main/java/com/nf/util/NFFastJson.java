/*
 * Poolable holder for one FastJsonNode, created with the object and never replaced.
 */
package com.nf.util;

import json.FastJsonNode;

import pool.Poolable;

public class NFFastJson extends Poolable {
    public final FastJsonNode json;

    public NFFastJson() {
        this.json = new FastJsonNode();
    }
}
