// Stand-in for the Google Mobile Ads SDK (not served by any registry): lets the app's own callbacks run.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
