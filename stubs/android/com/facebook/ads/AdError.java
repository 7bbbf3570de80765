// Stand-in for the Facebook Audience Network SDK (not served by any registry): lets the app's own callbacks run.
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
