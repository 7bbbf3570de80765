// Stand-in for the AppLovin MAX SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready, destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.ad = () -> adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            ready = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("Empty ad unit id"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded ad: it reports displayed, then hidden; a failure when it is not ready or
     * the activity is finishing.
     */
    public void showAd() {
        // Displayed and hidden fire together on the next looper pass with nothing on screen,
        // whereas the SDK shows a full-screen ad and reports hidden only when the user closes it.
        boolean canShow = ready && !activity.isFinishing();
        ready = false;
        MaxAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null || destroyed) {
                return;
            }
            if (canShow) {
                l.onAdDisplayed(ad);
                l.onAdHidden(ad);
            } else {
                l.onAdDisplayFailed(ad, new MaxError("The ad is not ready"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
