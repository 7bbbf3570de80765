/*
 * Keeps the app's remote settings, device identity, viewed post ids and ad network switches in one
 * private SharedPreferences file, behind static getters and setters. init must run first: every
 * other method uses the static prefs or appContext and throws a NullPointerException while they
 * are still null. Writes go through put, which picks the typed putter and saves with apply. Reads
 * return "", false or 0 for a key that was never written, and callers treat these defaults as
 * unset.
 */
package com.galrirex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * The post screen's settings, kept in SharedPreferences. {@link #init(Context)} runs at start-up.
 */
public class PrefManager {
    private static final String PREF_NAME = "post_settings";
    /**
     * getApplicationContext is what gets stored, so this static field never holds an activity.
     */
    private static Context appContext;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Booleans and Integers are matched by type, and anything else is cast to String. A value
        // of another type therefore throws ClassCastException, and a null goes to putString, where
        // a null value removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply returns at once and writes to disk in the background; a read right after it
        // already sees the new value in memory.
        editor.apply();
    }

    private static String text(String key) {
        // A missing string key reads as "", which is why callers test isEmpty rather than null.
        return prefs.getString(key, "");
    }

    private static boolean flag(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * The versionCode of this app.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersion() {
        try {
            // versionCode is the deprecated int form; a failed lookup is logged and returns 0.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.log("PrefManager", "No package info: " + e.getMessage());
            return 0;
        }
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public static String getDeviceId() {
        String deviceId = text("device_id");
        // An empty value means no id has been made yet. The new UUID is stored, so every later
        // call returns the same id until the app's data is cleared.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            put("device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * The push token; no push service is set up here, so it stays "" until one stores it.
     */
    public static String getFcmToken() {
        return text("fcm_token");
    }

    public static String getUserId() {
        return text("user_id");
    }

    public static void setUserId(String userId) {
        put("user_id", userId);
    }

    public static String getPackageName() {
        return text("package_name");
    }

    public static void setPackageName(String packageName) {
        put("package_name", packageName);
    }

    public static String getDownloadUrl() {
        return text("download_url");
    }

    public static void setDownloadUrl(String downloadUrl) {
        put("download_url", downloadUrl);
    }

    public static void setClaimNow(Boolean claimNow) {
        put("claim_now", claimNow);
    }

    public static String getClaimMessage() {
        return text("claim_message");
    }

    public static void setClaimMessage(String claimMessage) {
        put("claim_message", claimMessage);
    }

    /**
     * Ids of the posts this device has opened; order does not matter.
     */
    public static List<String> getViewedPosts() {
        // The set returned by getStringSet must not be modified, so it is copied into a new list;
        // the list's order follows the set and is not stable.
        return new ArrayList<>(prefs.getStringSet("viewed_posts", new HashSet<>()));
    }

    public static void setViewedPosts(List<String> viewedPosts) {
        // The list is copied into a new HashSet, which drops duplicates. putStringSet replaces the
        // whole stored set, so callers pass the full list: read it with getViewedPosts, add the
        // id, then write it back.
        prefs.edit().putStringSet("viewed_posts", new HashSet<>(viewedPosts)).apply();
    }

    /**
     * True when either network's ads are open.
     */
    public static boolean isAdsEnabled() {
        // Only the two open flags count here; the banner, interstitial and native switches of each
        // network are checked separately.
        return isGoogleAdsOpen() || isFacebookAdsOpen();
    }

    public static boolean isFacebookAdsOpen() {
        return flag("fb_ad_open");
    }

    public static void setFacebookAdsOpen(Boolean open) {
        put("fb_ad_open", open);
    }

    public static boolean isFacebookBannerEnabled() {
        return flag("fb_banner");
    }

    public static void setFacebookBannerEnabled(Boolean enabled) {
        put("fb_banner", enabled);
    }

    public static boolean isFacebookInterstitialEnabled() {
        return flag("fb_interstitial");
    }

    public static void setFacebookInterstitialEnabled(Boolean enabled) {
        put("fb_interstitial", enabled);
    }

    public static boolean isFacebookNativeEnabled() {
        return flag("fb_native");
    }

    public static void setFacebookNativeEnabled(Boolean enabled) {
        put("fb_native", enabled);
    }

    public static Integer getFacebookNativeCount() {
        // Reads 0 when the count was never written.
        return prefs.getInt("fb_native_count", 0);
    }

    public static void setFacebookNativeCount(Integer count) {
        put("fb_native_count", count);
    }

    public static String getFacebookBannerId() {
        return text("fb_banner_id");
    }

    public static void setFacebookBannerId(String id) {
        put("fb_banner_id", id);
    }

    public static String getFacebookInterstitialId() {
        return text("fb_interstitial_id");
    }

    public static void setFacebookInterstitialId(String id) {
        put("fb_interstitial_id", id);
    }

    public static String getFacebookNativeId() {
        return text("fb_native_id");
    }

    public static void setFacebookNativeId(String id) {
        put("fb_native_id", id);
    }

    public static boolean isGoogleAdsOpen() {
        return flag("gl_ad_open");
    }

    public static void setGoogleAdsOpen(Boolean open) {
        put("gl_ad_open", open);
    }

    public static void setGoogleAdId(String id) {
        put("gl_ad_id", id);
    }

    public static boolean isGoogleBannerEnabled() {
        return flag("gl_banner");
    }

    public static void setGoogleBannerEnabled(Boolean enabled) {
        put("gl_banner", enabled);
    }

    public static String getGoogleBannerId() {
        return text("gl_banner_id");
    }

    public static void setGoogleBannerId(String id) {
        put("gl_banner_id", id);
    }

    public static boolean isGoogleInterstitialEnabled() {
        return flag("gl_interstitial");
    }

    public static void setGoogleInterstitialEnabled(Boolean enabled) {
        put("gl_interstitial", enabled);
    }

    public static String getGoogleInterstitialId() {
        return text("gl_interstitial_id");
    }

    public static void setGoogleInterstitialId(String id) {
        put("gl_interstitial_id", id);
    }

    /**
     * How many Google interstitials one process may request.
     */
    public static int getGoogleInterstitialCount() {
        // Reads 0 when the count was never written.
        return prefs.getInt("gl_interstitial_count", 0);
    }

    public static void setGoogleInterstitialCount(int count) {
        // The int is boxed to an Integer, so put stores it with putInt, and getInt reads it back
        // under the same key.
        put("gl_interstitial_count", count);
    }

    public static boolean isGoogleNativeEnabled() {
        return flag("gl_native");
    }

    public static void setGoogleNativeEnabled(Boolean enabled) {
        put("gl_native", enabled);
    }

    public static String getGoogleNativeId() {
        return text("gl_native_id");
    }

    public static void setGoogleNativeId(String id) {
        put("gl_native_id", id);
    }

    public static Integer getGoogleNativeCount() {
        // Reads 0 when the count was never written, and FacebookAdHelper then requests that many
        // native ads.
        return prefs.getInt("gl_native_count", 0);
    }

    public static void setGoogleNativeCount(Integer count) {
        put("gl_native_count", count);
    }
}
