// Stand-in for the Facebook Audience Network SDK (not served by any registry): lets the app's own callbacks run.
package com.facebook.ads;

import android.util.Log;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
        Log.d("AudienceNetworkAds", "initialised");
    }

    /**
     * Why a load of this placement fails, or null when it can load.
     */
    static AdError loadError(String placementId) {
        if (!initialized) {
            return new AdError("Audience Network not initialised");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("Empty placement id");
        }
        return null;
    }
}
