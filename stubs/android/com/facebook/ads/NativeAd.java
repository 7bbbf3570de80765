// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private final String placementId;
    private AbstractAdListener listener;
    private String headline;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = AudienceNetworkAds.loadError(placementId);
            // Every non-empty placement loads with a made-up headline; the real SDK fetches the
            // ad's content over the network.
            if (error == null) {
                headline = "Sponsored: " + placementId;
            }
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

    /**
     * The headline, or null before the ad has loaded.
     */
    public String getAdHeadline() {
        return headline;
    }
}
