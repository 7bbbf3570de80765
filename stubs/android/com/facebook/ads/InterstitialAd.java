// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private AbstractAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            // Every non-empty placement loads; the real SDK fetches over the network.
            AdError error = AudienceNetworkAds.loadError(placementId);
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, error);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Shows the loaded ad: it reports dismissed. Nothing happens when nothing can be shown.
     */
    public void show() {
        if (!loaded || destroyed) {
            return;
        }
        // Only dismissal is reported, with nothing displayed; the real SDK shows a full-screen ad
        // and reports its display first.
        loaded = false;
        AbstractAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /**
     * The listener given here is the ad's own listener.
     */
    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(AbstractAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
