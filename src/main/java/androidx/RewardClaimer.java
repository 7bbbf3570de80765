/*
 * Posts one claimed reward's id, with the device id and the stored app credentials, through
 * RewardFetcher.send. The answer or failure reaches the given listener.
 */
package androidx;

import android.content.Context;

import config.Urls;

/**
 * Reports a claimed reward to the API server with the credentials the last fetch gave.
 */
public class RewardClaimer {

    public static void claim(Context context, RewardListener listener, String id) {
        RewardFetcher.send(Urls.API_URL + Urls.REWARD_CLAIM, listener, "device_id", AppPreferences.getDeviceId(),
                "app_id", AppPreferences.getAppId(), "app_secret", AppPreferences.getAppSecret(), "id", id);
    }
}
