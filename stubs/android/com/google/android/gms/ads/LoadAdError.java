// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
