// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.facebook.ads;

/**
 * Ad events; the app overrides the ones it needs (and calls super), so the base does nothing.
 */
public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
