package com.tornerel.tax.utils;

import com.tornerel.tax.core.TorneRelAdsCore;

public final class TorneRelHelper {
    /** Debug mode is the SDK's test mode. */
    public static boolean isDebugMode() {
        return TorneRelAdsCore.getInstance().isTestMode();
    }
}
