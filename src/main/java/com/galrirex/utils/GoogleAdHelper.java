/*
 * Static entry points for Facebook Audience Network through FacebookAds, reading the Facebook unit
 * ids and native count from PrefManager. prepare only initializes the SDK. The banner goes into a
 * container the caller provides, and native ads reach the adapter through addNativeAd.
 */
package com.galrirex.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.FacebookAds;

import com.galrirex.adapter.PostAdapter;

/**
 * The post screen calls this where its Facebook ads are on, so it serves the Facebook network:
 * banner, native ads and the SDK set-up before the screen's Facebook interstitial.
 */
public class GoogleAdHelper {

    public static void prepare() {
        FacebookAds.initialize();
    }

    public static void loadBanner(Context context, RelativeLayout container) {
        FacebookAds.loadBanner(context, container, PrefManager.getFacebookBannerId());
    }

    public static void loadNativeAds(Context context, PostAdapter adapter) {
        // The count comes from fb_native_count, which reads 0 when it was never written.
        FacebookAds.loadNativeAds(context, PrefManager.getFacebookNativeId(), PrefManager.getFacebookNativeCount(), adapter::addNativeAd);
    }
}
