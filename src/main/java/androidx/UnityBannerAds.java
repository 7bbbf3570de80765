/*
 * Shows a Unity banner in a container of the reward screen. loadBanner either goes straight to
 * showBanner or first initializes the Unity SDK with the stored game id and continues from the
 * completion callback. showBanner builds a fresh BannerView, loads it, and places it only on
 * success. Failures at either step are logged and leave the container as it was.
 */
package androidx;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

/**
 * The Unity banner of the reward screen. The SDK is initialized first when needed.
 */
public class UnityBannerAds {
    private final static String TAG = UnityBannerAds.class.getSimpleName();

    public static void loadBanner(Context context, RelativeLayout container) {
        if (UnityAds.isInitialized()) {
            showBanner(context, container);
            return;
        }
        // The third argument turns test mode off, and a failed initialization ends the chain with
        // no banner and no retry.
        UnityAds.initialize(context, AppPreferences.getUnityGameId(), false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                showBanner(context, container);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                AppUtils.log(TAG, "Initialization failed: " + message);
            }
        });
    }

    /**
     * Once loaded, the banner replaces whatever the container held.
     */
    private static void showBanner(Context context, RelativeLayout container) {
        // A new BannerView is made on every call, so repeated calls request new banners.
        BannerView banner = new BannerView(context, AppPreferences.getUnityBannerId());
        banner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView view) {
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onBannerFailedToLoad(BannerView view, String message) {
                AppUtils.log(TAG, "Banner failed to load: " + message);
            }
        });
        banner.load();
    }
}
