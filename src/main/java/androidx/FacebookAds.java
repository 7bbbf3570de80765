/*
 * Wraps the Audience Network SDK for the banner and native slots and initializes it once before
 * any load. The banner is attached to the container only after it loads. Native ads are requested
 * one at a time, count times, and each loaded ad goes to a consumer, which by default is
 * RewardAdapter.addNativeAd. Failures only reach AppUtils.log.
 */
package androidx;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;

import java.util.function.Consumer;

/**
 * Facebook banner and native ads of the reward screen. MainActivity loads the interstitial itself.
 */
public class FacebookAds {
    private final static String TAG = FacebookAds.class.getSimpleName();
    /**
     * Static, so the SDK is initialized at most once per process through this class.
     */
    private static boolean initialized = false;

    /**
     * Initializes the SDK once per process.
     */
    public static void initialize() {
        if (!initialized) {
            initialized = true;
            AudienceNetworkAds.initialize();
        }
    }

    /**
     * Once loaded, the banner replaces whatever the container held.
     */
    public static void loadBanner(Context context, RelativeLayout container) {
        loadBanner(context, container, AppPreferences.getFacebookBannerId());
    }

    public static void loadBanner(Context context, RelativeLayout container, String placementId) {
        initialize();
        // The placement id is fixed when the view is built; an empty stored id is passed on
        // unchanged.
        AdView adView = new AdView(context, placementId);
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Old content is removed only on success, so a failed load leaves the container as
                // it was.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AppUtils.log(TAG, "Banner failed to load: " + adError.getErrorMessage());
            }
        });
        adView.loadAd();
    }

    /**
     * Loads the configured number of native ads; each goes to the adapter once loaded.
     */
    public static void loadNativeAds(Context context, RewardAdapter adapter) {
        loadNativeAds(context, AppPreferences.getFacebookNativeId(), AppPreferences.getNativeAdCount(), adapter::addNativeAd);
    }

    public static void loadNativeAds(Context context, String placementId, int count, Consumer<NativeAd> onLoaded) {
        initialize();
        // One listener serves every native ad in the batch. The cast in onAdLoaded holds because
        // the listener is only ever set on NativeAd objects.
        AbstractAdListener listener = new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ads reach the consumer in the order they finish loading, not the order they were
                // requested; failed ads never reach it.
                onLoaded.accept((NativeAd) ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AppUtils.log(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }
        };
        // A count of 3 builds three NativeAd objects and starts three loads; a count of 0 or less
        // loads none.
        for (int i = 0; i < count; i++) {
            NativeAd nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(listener);
            nativeAd.loadAd();
        }
    }
}
