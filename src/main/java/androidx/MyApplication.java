/*
 * Runs the app's start-up after the parent's and gives the reward screen's network code its shared
 * helpers. validateResponse sorts a server answer by its status code. storeConfig copies the
 * answer's settings into AppPreferences, and storeCredentials keeps the app id and secret. All
 * state lives either in AppPreferences or in the public static counters, which last as long as the
 * process and are shared by every screen.
 */
package androidx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galrirex.DefaultApplication;
import com.galrirex.WorkInProgressActivity;

import org.json.JSONObject;

/**
 * The app's start-up: initializes the settings of both screens. It also holds the reward
 * screen's process-wide ad load counters and stores what the reward answer configures.
 */
public class MyApplication extends DefaultApplication {

    public enum AdNetwork {ADS_NONE, ADS_GL, ADS_FB, ADS_MX, ADS_UNT, ADS_IS}

    /**
     * Plain statics: they start at zero in each new process and are not saved to storage.
     */
    public static int admobLoadCount = 0, fbLoadCount = 0, maxLoadCount = 0, unityLoadCount = 0,
            ironSourceLoadCount = 0;

    @Override
    public void onCreate() {
        // super runs first, so DefaultApplication's PrefManager setup happens before
        // AppPreferences is initialized, and both stores are ready before any activity is created.
        super.onCreate();
        AppPreferences.init(this);
    }

    /**
     * Handles the server states given by "code": 503 (maintenance) cancels the requests and opens
     * the maintenance screen in place of the caller, 500 shows the error message. Returns false
     * for those, true otherwise.
     */
    public static boolean validateResponse(Context context, JSONObject result) {
        // optInt gives 0 when the key is missing or not a number, so such answers fall through to
        // true.
        int code = result.optInt(JsonKeys.codeKey());
        if (code == 503) {
            c.a.a.a_2.a();
            Intent intent = new Intent(context, WorkInProgressActivity.class);
            intent.putExtra("message", result.optString(JsonKeys.messageKey()));
            intent.putExtra("image", result.optString(JsonKeys.imageKey()));
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes every
            // activity of the task, so Back cannot return to the screen that got the 503.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // finish is skipped for an application or service context, which has no screen to
            // close.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return false;
        } else if (code == 500) {
            Toast.makeText(context, result.optString(JsonKeys.messageKey()), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Stores the settings the answer carries (keys it lacks keep their stored value), each under
     * its key's name, where AppPreferences reads it.
     */
    public static void storeConfig(JSONObject result) {
        // These values go through optString, so numbers or booleans sent under these keys are
        // stored in text form.
        for (String key : new String[]{JsonKeys.facebookUrlKey(), JsonKeys.instagramUrlKey(),
                JsonKeys.twitterUrlKey(), JsonKeys.youtubeUrlKey(), JsonKeys.noticeHtmlKey(),
                JsonKeys.shareTextKey(), JsonKeys.admobInterstitialIdKey(), JsonKeys.admobBannerIdKey(),
                JsonKeys.admobNativeIdKey(), JsonKeys.facebookInterstitialIdKey(),
                JsonKeys.facebookBannerIdKey(), JsonKeys.facebookNativeIdKey(), JsonKeys.maxAdUnitIdKey(),
                JsonKeys.maxBannerIdKey(), JsonKeys.maxNativeIdKey(), JsonKeys.unityGameIdKey(),
                JsonKeys.unityAdUnitIdKey(), JsonKeys.unityBannerIdKey(), JsonKeys.ironSourceAppKeyKey(),
                JsonKeys.ironSourcePlacementKey(), JsonKeys.bannerNetworkKey(), JsonKeys.nativeNetworkKey(),
                JsonKeys.interstitialNetworkKey(), JsonKeys.notificationTitleKey(),
                JsonKeys.notificationMessageKey()}) {
            if (result.has(key)) {
                AppPreferences.putString(key, result.optString(key));
            }
        }
        // optBoolean yields false for a value that cannot be read as a boolean, so a malformed
        // entry stores false rather than being skipped.
        for (String key : new String[]{JsonKeys.externalLinkModeKey(), JsonKeys.useNewTaskKey(),
                JsonKeys.rewardFlowKey(), JsonKeys.strictModeKey(), JsonKeys.defaultFlagKey(),
                JsonKeys.notificationEnabledKey()}) {
            if (result.has(key)) {
                AppPreferences.putBoolean(key, result.optBoolean(key));
            }
        }
        // Likewise, optInt stores 0 for a value that cannot be read as a number, replacing what
        // was stored.
        for (String key : new String[]{JsonKeys.unityMaxLoadsKey(), JsonKeys.nativeAdCountKey()}) {
            if (result.has(key)) {
                AppPreferences.putInt(key, result.optInt(key));
            }
        }
    }

    /**
     * The credentials the server gave; later reward requests send them back.
     */
    public static void storeCredentials(String appId, String appSecret) {
        // Both values are written on every call, so each call overwrites the previous pair.
        AppPreferences.putString(JsonKeys.appIdKey(), appId);
        AppPreferences.putString(JsonKeys.appSecretKey(), appSecret);
    }
}
