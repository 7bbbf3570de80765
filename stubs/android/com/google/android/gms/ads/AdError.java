// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
