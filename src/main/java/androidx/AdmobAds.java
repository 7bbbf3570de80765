/*
 * Wraps the Google Mobile Ads SDK for two slots. A banner is swapped into a given container once
 * it loads, and a batch of native ads is handed one by one to RewardAdapter.addNativeAd. Both load
 * paths call initialize first, and every request is a plain AdRequest with no extras. Load
 * failures only reach AppUtils.log.
 */
package androidx;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * AdMob banner and native ads of the reward screen. MainActivity loads the interstitial itself.
 */
public class AdmobAds {
    private final static String TAG = AdmobAds.class.getSimpleName();
    /**
     * Static, so it lasts for the whole process and the SDK is initialized at most once through
     * this class.
     */
    private static boolean initialized = false;

    /**
     * Initializes the SDK once per process.
     */
    public static void initialize() {
        if (!initialized) {
            initialized = true;
            MobileAds.initialize();
        }
    }

    /**
     * Shared by the banner and native loads, so any targeting added here applies to both.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Once loaded, the banner replaces whatever the container held.
     */
    public static void loadBanner(Context context, RelativeLayout container) {
        loadBanner(context, container, AppPreferences.getAdmobBannerId());
    }

    /**
     * The AdView is created outside any layout and only onAdLoaded attaches it. A failed banner
     * therefore leaves the container's earlier content in place.
     */
    public static void loadBanner(Context context, RelativeLayout container, String adUnitId) {
        initialize();
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppUtils.log(TAG, "Banner failed to load: " + errorCode);
            }
        });
        adView.loadAd(buildAdRequest());
    }

    /**
     * Loads the configured number of native ads; each goes to the adapter.
     */
    public static void loadNativeAds(Context context, RewardAdapter adapter) {
        initialize();
        // The ad count is the stored native_ad_count, which reads 0 when unset; it is passed to
        // loadAds unchanged.
        new AdLoader.Builder(AppPreferences.getAdmobNativeId())
                .forNativeAd(adapter::addNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AppUtils.log(TAG, "Native ads failed to load: " + errorCode);
                    }
                })
                .build()
                .loadAds(buildAdRequest(), AppPreferences.getNativeAdCount());
    }
}
