// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    /**
     * Only logs; the real initialize takes a Context.
     */
    public static void initialize() {
        Log.d("MobileAds", "initialized");
    }

    /**
     * Why a load of this ad unit fails, or null when it can load.
     */
    public static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1);
        }
        return null;
    }

    /**
     * A load of the banner or the old interstitial: the listener hears onAdLoaded() or
     * onAdFailedToLoad, on the main thread.
     */
    static void load(String adUnitId, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = loadError(adUnitId);
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error.getCode());
            }
        });
    }
}
