// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads;

/**
 * Full-screen ad events; the app overrides the ones it needs, so the base does nothing.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
