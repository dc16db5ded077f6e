// Stand-in for the "nf_ad_lib" ad library (an ad service): loads, shows and closes ads by type and
// unit id, with no ad network. An ad asked for and not loaded yet starts loading and is ready on the
// main thread's next turn.
package com.nf.adlib;

import android.os.Handler;
import android.os.Looper;

import app.util.Logger;

import com.nf.adapter.BaseAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdLibrary extends BaseAdapter {
    public final Set<String> loaded = ConcurrentHashMap.newKeySet();
    public final Map<Integer, String> shown = new ConcurrentHashMap<>();

    @Override
    public boolean checkAD(int type, String adUnitId) {
        String key = type + ":" + adUnitId;
        if (loaded.contains(key)) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(() -> loaded.add(key));
        return false;
    }

    @Override
    public void showAd(int type, String adUnitId) {
        if (loaded.remove(type + ":" + adUnitId)) {
            shown.put(type, adUnitId);
            Logger.logInfo(name, "show ", type + ":" + adUnitId);
        }
    }

    @Override
    public void closeAd(int type) {
        if (shown.remove(type) != null) {
            Logger.logInfo(name, "close ", String.valueOf(type));
        }
    }
}
