// Stand-in for the Google Mobile Ads SDK (not served by any registry): a banner is a plain "Ad" label.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdLabel;

public class AdView extends AdLabel {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context, 0xFF1A73E8);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = MobileAds.loadError(adUnitId);
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.d();
            } else {
                listener.onAdFailedToLoad(error.getCode());
            }
        });
    }
}
