/*
 * Static entry points for Google Mobile Ads through AdmobAds, using the unit ids and counts stored
 * in PrefManager. The banner is loaded into a container the caller provides. Native ads are handed
 * one at a time to the adapter as each one arrives, and every request is built by buildAdRequest.
 */
package com.galrirex.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.AdmobAds;

import com.galrirex.adapter.PostAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * The post screen calls this where its Google ads are on, so it serves the Google network: banner,
 * native ads and the request of the screen's Google interstitial.
 */
public class FacebookAdHelper {
    private static final String TAG = FacebookAdHelper.class.getSimpleName();

    /**
     * A Google ad request; the SDK is initialized once per process before the first one.
     */
    public static AdRequest buildAdRequest() {
        AdmobAds.initialize();
        return AdmobAds.buildAdRequest();
    }

    public static void loadBanner(Context context, RelativeLayout container) {
        AdmobAds.loadBanner(context, container, PrefManager.getGoogleBannerId());
    }

    /**
     * Loads the configured number of native ads; each goes to the adapter.
     */
    public static void loadNativeAds(Context context, PostAdapter adapter) {
        // forUnifiedNativeAd registers adapter::addNativeAd as the callback, so each ad is added
        // as soon as it is ready rather than after the whole batch.
        new AdLoader.Builder(PrefManager.getGoogleNativeId())
                .forUnifiedNativeAd(adapter::addNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure is only logged; the adapter keeps any ads that had already
                        // arrived.
                        AppUtils.log(TAG, "Native ads failed to load: " + errorCode);
                    }
                })
                .build()
                .loadAds(buildAdRequest(), PrefManager.getGoogleNativeCount());
    }
}
