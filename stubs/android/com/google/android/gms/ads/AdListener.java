// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads;

/**
 * Ad events of banners, native loaders and the old interstitial.
 * The app overrides the ones it needs, so the base does nothing.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
