// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
