// Stand-in for the IronSource SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
