/*
 * Holds constants only; as static final String literals, they are compile-time constants and are
 * inlined into every class that reads them.
 */
package config;

/**
 * What identifies this app to the API server, sent as the app_token and app_package headers.
 */
public class AppCredentials {
    public static final String APP_TOKEN = "gx-7f3a9c2e51d8";
    public static final String APP_PACKAGE = "com.kfusion.galrirex";
}
