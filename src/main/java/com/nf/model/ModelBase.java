package com.nf.model;

/** Base of the SDK's data models. */
public class ModelBase {
}
