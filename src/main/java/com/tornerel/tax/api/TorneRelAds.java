/*
 * Static entry points that forward to the single TorneRelAdsCore instance, so init and getContext
 * both act on the same shared core.
 */
package com.tornerel.tax.api;

import android.content.Context;

import com.tornerel.tax.core.TorneRelAdsCore;

/**
 * The ad SDK's public facade.
 */
public final class TorneRelAds {
    public static void init(Context context, String appId) {
        TorneRelAdsCore.getInstance().init(context, appId);
    }

    public static Context getContext() {
        return TorneRelAdsCore.getInstance().getContext();
    }
}
