package com.nf.adapter;

import android.app.Activity;

/** An adapter of the app's registry (services.Services), created by its library name. */
public class BaseAdapter {
    public String name;
    public Activity mActivity;

    public boolean checkAD(int type, String adUnitId) {
        return false;
    }

    public void showAd(int type, String adUnitId) {
    }

    public void closeAd(int type) {
    }
}
