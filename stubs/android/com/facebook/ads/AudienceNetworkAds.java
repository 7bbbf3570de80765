// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.facebook.ads;

import android.util.Log;

public class AudienceNetworkAds {
    /**
     * Only logs; the real initialize takes a Context.
     */
    public static void initialize() {
        Log.d("AudienceNetworkAds", "initialized");
    }

    /**
     * Why a load of this placement fails, or null when it can load.
     */
    static AdError loadError(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("Empty placement id");
        }
        return null;
    }
}
