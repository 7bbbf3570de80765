// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): a loaded native ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }
}
