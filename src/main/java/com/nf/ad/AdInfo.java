package com.nf.ad;

/** An ad's details as the ad library reports them. */
public class AdInfo {
}
