// Stand-in for the Google Mobile Ads SDK, old interstitial API (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(adUnitId, listener);
    }

    /**
     * Shows the loaded ad; it is closed at once, which the listener hears as onAdClosed().
     */
    public void show() {
        // Reports closed, load or not; the real show displays the loaded ad first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
