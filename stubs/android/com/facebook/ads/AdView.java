// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): a banner is a plain "Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdLabel;

public class AdView extends AdLabel implements Ad {
    private final String placementId;
    private AbstractAdListener listener;

    public AdView(Context context, String placementId) {
        super(context, 0xFF4267B2);
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Every non-empty placement loads; the real SDK fetches ads over the network and may
            // fail.
            AdError error = AudienceNetworkAds.loadError(placementId);
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, error);
            }
        });
    }
}
