// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): a banner is a plain "Ad" label.
package com.google.android.gms.ads;

import android.content.Context;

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
        // Any non-empty unit loads; the real SDK fetches ads remotely.
        MobileAds.load(adUnitId, listener);
    }
}
