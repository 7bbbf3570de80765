/*
 * Wraps one private SharedPreferences file with typed getters and setters for the reward screen's
 * settings. init must run before any other call, because every accessor uses the static
 * preferences and appContext fields it sets. Most keys are JsonKeys names, so a server value and
 * its stored copy share one name; only the acceptance flag, device id and claimed ids use private
 * keys. Missing values read as "", false, 0 or an empty list. Every write goes through apply, so
 * it updates memory at once, reaches disk later and reports no failure.
 */
package androidx;

import android.content.Context;
import android.content.SharedPreferences;

import com.kfusion.galrirex.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * The reward screen's settings, kept in SharedPreferences. Values from the server are stored under
 * their JsonKeys name; init must run first (MyApplication does it).
 */
public class AppPreferences {

    /**
     * Package-visible so AppUtils.getBoolean can open the same file by name.
     */
    static final String NAME = "reward_preferences";
    /**
     * Keys for values the device makes or records itself, which never come from a server answer.
     */
    private static final String TERMS_ACCEPTED = "terms_accepted", DEVICE_ID = "device_id",
            CLAIMED_IDS = "claimed_ids";
    /**
     * Holds the application context, so this static field keeps no activity alive.
     */
    private static Context appContext;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each put opens and applies its own editor, so several puts in a row are separate writes, not
     * one atomic change.
     */
    static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private static String text(String key) {
        return preferences.getString(key, "");
    }

    private static boolean flag(String key) {
        return preferences.getBoolean(key, false);
    }

    private static int number(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Returns a fresh ArrayList, so callers may change it without touching the store. Element
     * order is not kept, because the store holds a set.
     */
    private static List<String> list(String key) {
        return new ArrayList<>(preferences.getStringSet(key, new HashSet<>()));
    }

    /**
     * Goes through a HashSet, so duplicates collapse and order is lost. Saving ["a", "a", "b"] and
     * reading it back gives two entries, in any order.
     */
    private static void putList(String key, List<String> list) {
        preferences.edit().putStringSet(key, new HashSet<>(list)).apply();
    }

    /**
     * The reward app the rewards open. A resource, so it is known before any answer.
     */
    public static String getTargetPackage() {
        return appContext.getString(R.string.target_package);
    }

    /**
     * A random id made on first use and kept, sent with every reward request.
     */
    public static String getDeviceId() {
        String id = text(DEVICE_ID);
        // An empty stored value counts as unset, so the same id comes back until the preferences
        // file is cleared.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            putString(DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppId() {
        return text(JsonKeys.appIdKey());
    }

    public static String getAppSecret() {
        return text(JsonKeys.appSecretKey());
    }

    public static boolean isTermsAccepted() {
        return flag(TERMS_ACCEPTED);
    }

    public static void setTermsAccepted(boolean accepted) {
        putBoolean(TERMS_ACCEPTED, accepted);
    }

    /**
     * AppUtils.isRewardLimitReached compares this list's size with the stored limit; a repeated id
     * cannot raise the count, because storage is a set.
     */
    public static List<String> getClaimedRewardIds() {
        return list(CLAIMED_IDS);
    }

    public static void saveClaimedRewardIds(List<String> ids) {
        putList(CLAIMED_IDS, ids);
    }

    public static List<String> getCachedPackages() {
        return list(JsonKeys.packagesKey());
    }

    /**
     * Stored under the same packages key that the server answer uses, as an unordered set.
     */
    public static void setCachedPackages(List<String> hosts) {
        putList(JsonKeys.packagesKey(), hosts);
    }

    /**
     * Stores the list as given; this method changes no letter case.
     */
    public static void setLowercaseTags(List<String> tags) {
        putList(JsonKeys.tagsKey(), tags);
    }

    // Set by MainActivity from the reward answer
    public static String getPrivacyUrl() {
        return text(JsonKeys.privacyKey());
    }

    public static void setPrivacyUrl(String url) {
        putString(JsonKeys.privacyKey(), url);
    }

    public static String getTermsUrl() {
        return text(JsonKeys.termsKey());
    }

    public static void setTermsUrl(String url) {
        putString(JsonKeys.termsKey(), url);
    }

    public static void setSupportUrl(String url) {
        putString(JsonKeys.supportKey(), url);
    }

    public static void setRateUrl(String url) {
        putString(JsonKeys.rateKey(), url);
    }

    public static void setShowNotice(boolean show) {
        putBoolean(JsonKeys.noticeKey(), show);
    }

    /**
     * False until an answer sets it, so on a fresh install AdNetworkSelector returns ADS_NONE for
     * every slot.
     */
    public static boolean shouldShowAds() {
        return flag(JsonKeys.adsFlagKey());
    }

    public static void setShowAdsFlag(boolean show) {
        putBoolean(JsonKeys.adsFlagKey(), show);
    }

    public static String getRewardMessage() {
        return text(JsonKeys.rewardMessageKey());
    }

    public static void setRewardMessage(String message) {
        putString(JsonKeys.rewardMessageKey(), message);
    }

    /**
     * Writes the show_banner key, which is not the banner key that isBannerEnabled reads; the two
     * flags are independent.
     */
    public static void setRewardEnabled(boolean enabled) {
        putBoolean(JsonKeys.showBannerKey(), enabled);
    }

    /**
     * False when unset, which keeps the banner slot at ADS_NONE even when ads are on.
     */
    public static boolean isBannerEnabled() {
        return flag(JsonKeys.bannerKey());
    }

    public static void setBannerEnabled(boolean enabled) {
        putBoolean(JsonKeys.bannerKey(), enabled);
    }

    public static boolean isInterstitialEnabled() {
        return flag(JsonKeys.interstitialKey());
    }

    public static void setInterstitialEnabled(boolean enabled) {
        putBoolean(JsonKeys.interstitialKey(), enabled);
    }

    public static boolean isNativeAdsEnabled() {
        return flag(JsonKeys.nativeKey());
    }

    public static void setNativeAdsEnabled(boolean enabled) {
        putBoolean(JsonKeys.nativeKey(), enabled);
    }

    public static void setUnityEnabled(boolean enabled) {
        putBoolean(JsonKeys.unityKey(), enabled);
    }

    /**
     * 0 when unset.
     */
    public static int getAdOffset() {
        return number(JsonKeys.offsetKey());
    }

    public static void setAdOffset(int offset) {
        putInt(JsonKeys.offsetKey(), offset);
    }

    /**
     * 0 when unset, which AppUtils.isRewardLimitReached treats as no limit at all.
     */
    public static int getAdLimit() {
        return number(JsonKeys.limitKey());
    }

    public static void setAdLimit(int limit) {
        putInt(JsonKeys.limitKey(), limit);
    }

    public static void setStoredKey(String value) {
        putString(JsonKeys.storedKey(), value);
    }

    /**
     * Gates AppUtils.log. It reads false when unset, so nothing is logged until an answer turns
     * debug mode on.
     */
    public static boolean isDebugMode() {
        return flag(JsonKeys.debugKey());
    }

    public static void setDebugMode(boolean debug) {
        putBoolean(JsonKeys.debugKey(), debug);
    }

    public static void setMaxBannerRetries(int retries) {
        putInt(JsonKeys.bannerRetryKey(), retries);
    }

    public static void setMaxInterstitialRetries(int retries) {
        putInt(JsonKeys.interstitialRetryKey(), retries);
    }

    public static void setDefaultCountry(String country) {
        putString(JsonKeys.countryKey(), country);
    }

    /**
     * Read by ActivitySetup.prepare before each activity is created; an empty value leaves the
     * locale alone.
     */
    public static String getDefaultLanguage() {
        return text(JsonKeys.languageKey());
    }

    public static void setDefaultLanguage(String language) {
        putString(JsonKeys.languageKey(), language);
    }

    // Set by MyApplication.storeConfig
    public static String getFacebookUrl() {
        return text(JsonKeys.facebookUrlKey());
    }

    public static String getInstagramUrl() {
        return text(JsonKeys.instagramUrlKey());
    }

    public static String getTwitterUrl() {
        return text(JsonKeys.twitterUrlKey());
    }

    public static String getYoutubeUrl() {
        return text(JsonKeys.youtubeUrlKey());
    }

    public static String getNoticeHtml() {
        return text(JsonKeys.noticeHtmlKey());
    }

    public static String getShareText() {
        return text(JsonKeys.shareTextKey());
    }

    public static String getAdmobInterstitialId() {
        return text(JsonKeys.admobInterstitialIdKey());
    }

    public static String getAdmobBannerId() {
        return text(JsonKeys.admobBannerIdKey());
    }

    public static String getAdmobNativeId() {
        return text(JsonKeys.admobNativeIdKey());
    }

    public static String getFacebookInterstitialId() {
        return text(JsonKeys.facebookInterstitialIdKey());
    }

    public static String getFacebookBannerId() {
        return text(JsonKeys.facebookBannerIdKey());
    }

    public static String getFacebookNativeId() {
        return text(JsonKeys.facebookNativeIdKey());
    }

    public static String getMaxAdUnitId() {
        return text(JsonKeys.maxAdUnitIdKey());
    }

    public static String getMaxBannerId() {
        return text(JsonKeys.maxBannerIdKey());
    }

    public static String getMaxNativeId() {
        return text(JsonKeys.maxNativeIdKey());
    }

    public static String getUnityGameId() {
        return text(JsonKeys.unityGameIdKey());
    }

    public static String getUnityAdUnitId() {
        return text(JsonKeys.unityAdUnitIdKey());
    }

    public static String getUnityBannerId() {
        return text(JsonKeys.unityBannerIdKey());
    }

    /**
     * 0 when unset.
     */
    public static int getUnityMaxLoads() {
        return number(JsonKeys.unityMaxLoadsKey());
    }

    public static String getIronSourceAppKey() {
        return text(JsonKeys.ironSourceAppKeyKey());
    }

    public static String getIronSourcePlacement() {
        return text(JsonKeys.ironSourcePlacementKey());
    }

    /**
     * Used as the native ad count by both the AdMob and Facebook loaders. It reads 0 when unset,
     * so the Facebook loop makes no requests.
     */
    public static int getNativeAdCount() {
        return number(JsonKeys.nativeAdCountKey());
    }

    /**
     * Returns a lower-case network name for AdNetworkSelector to map. An unset key reads as "",
     * which maps to ADS_NONE; the two getters below work the same way.
     */
    public static String getBannerNetwork() {
        return text(JsonKeys.bannerNetworkKey());
    }

    public static String getNativeNetwork() {
        return text(JsonKeys.nativeNetworkKey());
    }

    public static String getInterstitialNetwork() {
        return text(JsonKeys.interstitialNetworkKey());
    }

    /**
     * Like every flag here, this reads false when unset.
     */
    public static boolean isExternalLinkMode() {
        return flag(JsonKeys.externalLinkModeKey());
    }

    public static boolean shouldUseNewTask() {
        return flag(JsonKeys.useNewTaskKey());
    }

    public static boolean isRewardFlowEnabled() {
        return flag(JsonKeys.rewardFlowKey());
    }

    public static boolean isStrictMode() {
        return flag(JsonKeys.strictModeKey());
    }

    public static boolean getDefaultFlag() {
        return flag(JsonKeys.defaultFlagKey());
    }

    public static boolean isNotificationEnabled() {
        return flag(JsonKeys.notificationEnabledKey());
    }

    /**
     * Reads "" when unset, as does the message below.
     */
    public static String getNotificationTitle() {
        return text(JsonKeys.notificationTitleKey());
    }

    public static String getNotificationMessage() {
        return text(JsonKeys.notificationMessageKey());
    }
}
