/*
 * Builds and sends the reward screen's POST requests. fetchRewards supplies the list URL and the
 * device, version and credential fields. send, which RewardClaimer also uses, adds the fixed app
 * headers, tags the request and delivers the outcome to a RewardListener.
 */
package androidx;

import android.content.Context;
import android.content.pm.PackageManager;

import config.AppCredentials;
import config.Urls;

/**
 * Fetches the rewards and the screen's settings from the API server.
 */
public class RewardFetcher {

    private static final String URL = Urls.API_URL + Urls.REWARD_LIST;

    /**
     * A fetch still running is cancelled first, so only the newest one answers.
     */
    public static void fetchRewards(Context context, RewardListener listener) {
        c.a.a.a_2.a((Object) URL);
        send(URL, listener, "device_id", AppPreferences.getDeviceId(), "app_version", appVersion(context),
                "app_id", AppPreferences.getAppId(), "app_secret", AppPreferences.getAppSecret());
    }

    /**
     * Sends a form POST with the app's headers; fields are name, value pairs. The request is
     * tagged with its url.
     */
    static void send(String url, RewardListener listener, String... fields) {
        c.a.a.c.a_2.j request = c.a.a.a_2.a(url);
        request.a("app_token", AppCredentials.APP_TOKEN);
        request.a("app_package", AppCredentials.APP_PACKAGE);
        // The i + 1 < length test keeps a trailing name without a value from being sent. Example:
        // 8 fields give 4 pairs, and 9 fields also give 4.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            request.b(fields[i], fields[i + 1]);
        }
        // The tag is the url itself, the same object fetchRewards passes to c.a.a.a_2.a before
        // sending.
        request.a((Object) url);
        request.a(c.a.a.c.e_2.HIGH);
        request.a().a(new c.a.a.h.p() {
            @Override
            public void a(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void a(c.a.a.e.a_2 error) {
                // The error's a() value is used both as the ApiError's first argument and in the
                // message text.
                listener.onError(new ApiError(error.a(), "POST " + url + " failed: " + error.a()));
            }
        });
    }

    private static String appVersion(Context context) {
        try {
            // String.valueOf turns a null versionName into the text "null", and a missing package
            // gives an empty version.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
