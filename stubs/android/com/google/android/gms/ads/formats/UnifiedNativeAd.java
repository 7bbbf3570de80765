// Stand-in for the Google Mobile Ads SDK, old native ad type (ad SDKs are not rebuilt): a loaded native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }
}
