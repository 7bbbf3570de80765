// Stand-in for the AppLovin MAX SDK (ad SDKs are not rebuilt): a banner is a plain "Ad" label.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import standin.AdLabel;

public class MaxAdView extends AdLabel {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context, 0xFF2E7D32);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds for any non-empty ad unit id on the next looper pass, with no network fetch and no
     * no-fill failure as in the SDK.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.onAdLoaded(() -> adUnitId);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("Empty ad unit id"));
            }
        });
    }
}
