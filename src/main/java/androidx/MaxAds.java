/*
 * Loads AppLovin MAX ads into the reward screen's views. One method places a banner in a given
 * container, and the other hands native ads one by one to a RewardAdapter, which inserts them
 * among its rows. Both methods only start requests, and results arrive later through SDK listener
 * callbacks. Failures are logged and never retried. Ad unit ids and the native count are read from
 * AppPreferences at call time, so a changed stored config takes effect on the next call.
 */
package androidx;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * AppLovin MAX banner and native ads of the reward screen. MainActivity loads the interstitial
 * itself.
 */
public class MaxAds {
    private final static String TAG = MaxAds.class.getSimpleName();

    /**
     * Once loaded, the banner replaces whatever the container held.
     */
    public static void loadBanner(Context context, RelativeLayout container) {
        // A new view is made on each call, so calling again requests another banner instead of
        // refreshing this one.
        MaxAdView adView = new MaxAdView(AppPreferences.getMaxBannerId(), context);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Clearing first keeps the container to a single banner, including one left from
                // an earlier call.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AppUtils.log(TAG, "Banner failed to load: " + error.getMessage());
            }
        });
        adView.loadAd();
    }

    /**
     * Loads the configured number of native ad views; each goes to the adapter.
     */
    public static void loadNativeAds(Context context, RewardAdapter adapter) {
        // One loader serves every request, and each successful load calls back on its own, so the
        // adapter can receive fewer ads than were requested.
        MaxNativeAdLoader loader = new MaxNativeAdLoader(AppPreferences.getMaxNativeId(), context);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                adapter.addNativeAd(view);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                AppUtils.log(TAG, "Native ad failed to load: " + error.getMessage());
            }
        });
        // The count is read again on each pass, and zero or a negative value requests nothing.
        // Example: a count of 3 starts three loads, each of which may add one ad to the adapter.
        for (int i = 0; i < AppPreferences.getNativeAdCount(); i++) {
            loader.loadAd();
        }
    }
}
