// Stand-in for the AppLovin MAX SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each call loads one native ad view.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                // Every non-empty unit loads at once; the real loader fetches ads over the network
                // and can fail.
                listener.onNativeAdLoaded(new MaxNativeAdView(context, "Sponsored: " + adUnitId), () -> adUnitId);
            } else {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError("Empty ad unit id"));
            }
        });
    }
}
