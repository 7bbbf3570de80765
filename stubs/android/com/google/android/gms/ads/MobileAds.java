// Stand-in for the Google Mobile Ads SDK (not served by any registry): lets the app's own callbacks run.
package com.google.android.gms.ads;

import android.util.Log;

public class MobileAds {
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
        Log.d("MobileAds", "initialised");
    }

    /**
     * Why a load of this ad unit fails, or null when it can load.
     */
    public static LoadAdError loadError(String adUnitId) {
        if (!initialized) {
            return new LoadAdError(0, "Mobile Ads not initialised");
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "Empty ad unit id");
        }
        return null;
    }
}
