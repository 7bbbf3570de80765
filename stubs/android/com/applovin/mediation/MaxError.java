// Stand-in for the AppLovin MAX SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.applovin.mediation;

/**
 * A class holding only a message; the SDK's MaxError is an interface that also gives an error
 * code.
 */
public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
