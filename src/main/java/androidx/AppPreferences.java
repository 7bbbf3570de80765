package androidx;

import static androidx.JsonKeys.*;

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

    static final String NAME = "reward_preferences";
    private static final String TERMS_ACCEPTED = "terms_accepted", DEVICE_ID = "device_id",
            CLAIMED_IDS = "claimed_ids";
    private static Context appContext;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static void putString(String key, String value) { preferences.edit().putString(key, value).apply(); }
    static void putBoolean(String key, boolean value) { preferences.edit().putBoolean(key, value).apply(); }
    static void putInt(String key, int value) { preferences.edit().putInt(key, value).apply(); }
    private static String text(String key) { return preferences.getString(key, ""); }
    private static boolean flag(String key) { return preferences.getBoolean(key, false); }
    private static int number(String key) { return preferences.getInt(key, 0); }

    private static List<String> list(String key) { return new ArrayList<>(preferences.getStringSet(key, new HashSet<>())); }
    private static void putList(String key, List<String> list) { preferences.edit().putStringSet(key, new HashSet<>(list)).apply(); }

    /** The reward app the rewards open. A resource, so it is known before any answer. */
    public static String getTargetPackage() { return appContext.getString(R.string.target_package); }

    /** A random id made on first use and kept, sent with every reward request. */
    public static String getDeviceId() {
        String id = text(DEVICE_ID);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            putString(DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppId() { return text(appIdKey()); }
    public static String getAppSecret() { return text(appSecretKey()); }

    public static boolean isTermsAccepted() { return flag(TERMS_ACCEPTED); }
    public static void setTermsAccepted(boolean accepted) { putBoolean(TERMS_ACCEPTED, accepted); }

    public static List<String> getClaimedRewardIds() { return list(CLAIMED_IDS); }
    public static void saveClaimedRewardIds(List<String> ids) { putList(CLAIMED_IDS, ids); }
    public static List<String> getCachedPackages() { return list(packagesKey()); }
    public static void setCachedPackages(List<String> hosts) { putList(packagesKey(), hosts); }
    public static void setLowercaseTags(List<String> tags) { putList(tagsKey(), tags); }

    // Set by MainActivity from the reward answer
    public static String getPrivacyUrl() { return text(privacyKey()); }
    public static void setPrivacyUrl(String url) { putString(privacyKey(), url); }
    public static String getTermsUrl() { return text(termsKey()); }
    public static void setTermsUrl(String url) { putString(termsKey(), url); }
    public static void setSupportUrl(String url) { putString(supportKey(), url); }
    public static void setRateUrl(String url) { putString(rateKey(), url); }
    public static void setShowNotice(boolean show) { putBoolean(noticeKey(), show); }
    public static boolean shouldShowAds() { return flag(adsFlagKey()); }
    public static void setShowAdsFlag(boolean show) { putBoolean(adsFlagKey(), show); }
    public static String getRewardMessage() { return text(rewardMessageKey()); }
    public static void setRewardMessage(String message) { putString(rewardMessageKey(), message); }
    public static void setRewardEnabled(boolean enabled) { putBoolean(showBannerKey(), enabled); }
    public static boolean isBannerEnabled() { return flag(bannerKey()); }
    public static void setBannerEnabled(boolean enabled) { putBoolean(bannerKey(), enabled); }
    public static boolean isInterstitialEnabled() { return flag(interstitialKey()); }
    public static void setInterstitialEnabled(boolean enabled) { putBoolean(interstitialKey(), enabled); }
    public static boolean isNativeAdsEnabled() { return flag(nativeKey()); }
    public static void setNativeAdsEnabled(boolean enabled) { putBoolean(nativeKey(), enabled); }
    public static void setUnityEnabled(boolean enabled) { putBoolean(unityKey(), enabled); }
    public static int getAdOffset() { return number(offsetKey()); }
    public static void setAdOffset(int offset) { putInt(offsetKey(), offset); }
    public static int getAdLimit() { return number(limitKey()); }
    public static void setAdLimit(int limit) { putInt(limitKey(), limit); }
    public static void setStoredKey(String value) { putString(storedKey(), value); }
    public static boolean isDebugMode() { return flag(debugKey()); }
    public static void setDebugMode(boolean debug) { putBoolean(debugKey(), debug); }
    public static void setMaxBannerRetries(int retries) { putInt(bannerRetryKey(), retries); }
    public static void setMaxInterstitialRetries(int retries) { putInt(interstitialRetryKey(), retries); }
    public static void setDefaultCountry(String country) { putString(countryKey(), country); }
    public static String getDefaultLanguage() { return text(languageKey()); }
    public static void setDefaultLanguage(String language) { putString(languageKey(), language); }

    // Set by MyApplication.storeConfig
    public static String getFacebookUrl() { return text(facebookUrlKey()); }
    public static String getInstagramUrl() { return text(instagramUrlKey()); }
    public static String getTwitterUrl() { return text(twitterUrlKey()); }
    public static String getYoutubeUrl() { return text(youtubeUrlKey()); }
    public static String getNoticeHtml() { return text(noticeHtmlKey()); }
    public static String getShareText() { return text(shareTextKey()); }
    public static String getAdmobInterstitialId() { return text(admobInterstitialIdKey()); }
    public static String getAdmobBannerId() { return text(admobBannerIdKey()); }
    public static String getAdmobNativeId() { return text(admobNativeIdKey()); }
    public static String getFacebookInterstitialId() { return text(facebookInterstitialIdKey()); }
    public static String getFacebookBannerId() { return text(facebookBannerIdKey()); }
    public static String getFacebookNativeId() { return text(facebookNativeIdKey()); }
    public static String getMaxAdUnitId() { return text(maxAdUnitIdKey()); }
    public static String getMaxBannerId() { return text(maxBannerIdKey()); }
    public static String getMaxNativeId() { return text(maxNativeIdKey()); }
    public static String getUnityGameId() { return text(unityGameIdKey()); }
    public static String getUnityAdUnitId() { return text(unityAdUnitIdKey()); }
    public static String getUnityBannerId() { return text(unityBannerIdKey()); }
    public static int getUnityMaxLoads() { return number(unityMaxLoadsKey()); }
    public static String getIronSourceAppKey() { return text(ironSourceAppKeyKey()); }
    public static String getIronSourcePlacement() { return text(ironSourcePlacementKey()); }
    public static int getNativeAdCount() { return number(nativeAdCountKey()); }
    public static String getBannerNetwork() { return text(bannerNetworkKey()); }
    public static String getNativeNetwork() { return text(nativeNetworkKey()); }
    public static String getInterstitialNetwork() { return text(interstitialNetworkKey()); }
    public static boolean isExternalLinkMode() { return flag(externalLinkModeKey()); }
    public static boolean shouldUseNewTask() { return flag(useNewTaskKey()); }
    public static boolean isRewardFlowEnabled() { return flag(rewardFlowKey()); }
    public static boolean isStrictMode() { return flag(strictModeKey()); }
    public static boolean getDefaultFlag() { return flag(defaultFlagKey()); }
    public static boolean isNotificationEnabled() { return flag(notificationEnabledKey()); }
    public static String getNotificationTitle() { return text(notificationTitleKey()); }
    public static String getNotificationMessage() { return text(notificationMessageKey()); }
}
