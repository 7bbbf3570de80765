// Stand-in for the IronSource SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

public class IronSource {
    private static final Set<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady, paused;

    public enum AD_UNIT { INTERSTITIAL, BANNER }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    /**
     * An id made once per install and kept in the app's preferences.
     */
    public static String getAdvertiserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ironsource_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("advertiser_id", null);
        if (id == null) {
            // A random UUID kept in preferences; the real call returns the device's advertising
            // id.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertiser_id", id).apply();
        }
        return id;
    }

    public static void setUserId(String userId) {
        Log.d("IronSource", "user id " + userId);
    }

    public static void init(Context context, String key, AD_UNIT... units) {
        if (key == null || key.isEmpty()) {
            Log.w("IronSource", "init without an app key");
            return;
        }
        initializedUnits.addAll(Arrays.asList(units));
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Ready whenever interstitials were initialized; the real SDK fetches one over the
            // network and can fail.
            interstitialReady = initializedUnits.contains(AD_UNIT.INTERSTITIAL);
            if (interstitialListener == null) {
                return;
            }
            if (interstitialReady) {
                interstitialListener.onAdReady(new AdInfo());
            } else {
                interstitialListener.onAdLoadFailed(new IronSourceError("Interstitials not initialized"));
            }
        });
    }

    /**
     * Shows the ready interstitial once: it reports opened, shown, then closed. Not ready, or
     * the app paused, reports a show failure.
     */
    public static void showInterstitial(String placementName) {
        boolean canShow = interstitialReady && !paused;
        interstitialReady = false;
        LevelPlayInterstitialListener l = interstitialListener;
        AdInfo info = new AdInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (canShow) {
                // Opened, shown and closed come at once with nothing displayed; the real ad stays
                // up until the user closes it.
                l.onAdOpened(info);
                l.onAdShowSucceeded(info);
                l.onAdClosed(info);
            } else {
                l.onAdShowFailed(new IronSourceError("No interstitial to show"), info);
            }
        });
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.listener == null) {
                return;
            }
            if (initializedUnits.contains(AD_UNIT.BANNER)) {
                banner.listener.onAdLoaded(new AdInfo());
            } else {
                banner.listener.onAdLoadFailed(new IronSourceError("Banners not initialized"));
            }
        });
    }
}
