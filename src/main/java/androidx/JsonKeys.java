/*
 * Returns the fixed key strings used both to read the reward server's JSON answers and, through
 * AppPreferences, to store each value in SharedPreferences. Every key is a method returning a
 * literal. Changing a literal therefore renames the JSON field that is read and the stored key at
 * the same time, and values saved under the old name are no longer found.
 */
package androidx;

/**
 * Names of the keys in the reward server's answers. Rule: fooBarKey() returns "foo_bar".
 * AppPreferences stores each value under the same name.
 */
public class JsonKeys {

    /**
     * Read with optBoolean, so a missing success field counts as failure.
     */
    static String successKey() {
        return "success";
    }

    static String codeKey() {
        return "code";
    }

    /**
     * The stored app id and secret are read back through AppPreferences.getAppId and getAppSecret
     * under these same names.
     */
    static String appIdKey() {
        return "app_id";
    }

    static String appSecretKey() {
        return "app_secret";
    }

    static String rewardsKey() {
        return "rewards";
    }

    static String adKey() {
        return "ad";
    }

    /**
     * The names beginning with "ad_" are separate from the "ads_flag" key below; mixing them up
     * reads a different field.
     */
    static String adEnabledKey() {
        return "ad_enabled";
    }

    static String adPackageKey() {
        return "ad_package";
    }

    static String adExcludedPackageKey() {
        return "ad_excluded_package";
    }

    static String adImageKey() {
        return "ad_image";
    }

    static String adIsAppKey() {
        return "ad_is_app";
    }

    static String adUrlKey() {
        return "ad_url";
    }

    /**
     * AcceptTermPrivacyActivity reads the answer field and writes the stored address under this
     * same name, as it does with terms.
     */
    static String privacyKey() {
        return "privacy";
    }

    static String termsKey() {
        return "terms";
    }

    static String supportKey() {
        return "support";
    }

    static String rateKey() {
        return "rate";
    }

    static String noticeKey() {
        return "notice";
    }

    /**
     * The global switch that AdNetworkSelector checks before any slot's own flag.
     */
    static String adsFlagKey() {
        return "ads_flag";
    }

    static String rewardMessageKey() {
        return "reward_message";
    }

    /**
     * show_banner and banner are distinct keys: setRewardEnabled writes the first and
     * isBannerEnabled reads the second.
     */
    static String showBannerKey() {
        return "show_banner";
    }

    static String bannerKey() {
        return "banner";
    }

    static String interstitialKey() {
        return "interstitial";
    }

    static String offsetKey() {
        return "offset";
    }

    /**
     * The cap that AppUtils.isRewardLimitReached compares with the number of claimed ids; 0 means
     * no cap.
     */
    static String limitKey() {
        return "limit";
    }

    static String storedKey() {
        return "stored";
    }

    /**
     * Gates all AppUtils.log output.
     */
    static String debugKey() {
        return "debug";
    }

    static String bannerRetryKey() {
        return "banner_retry";
    }

    static String interstitialRetryKey() {
        return "interstitial_retry";
    }

    static String nativeKey() {
        return "native";
    }

    static String unityKey() {
        return "unity";
    }

    static String countryKey() {
        return "country";
    }

    /**
     * Read by ActivitySetup, which accepts tags written with either underscores or hyphens.
     */
    static String languageKey() {
        return "language";
    }

    /**
     * Stored as a string set, as tags is; reading either one with another getter type would not
     * match how it was written.
     */
    static String packagesKey() {
        return "packages";
    }

    static String tagsKey() {
        return "tags";
    }

    // Each reward
    static String idKey() {
        return "id";
    }

    /**
     * These reward field names share their spelling with no stored setting except through the rule
     * above.
     */
    static String titleKey() {
        return "title";
    }

    static String imageKey() {
        return "image";
    }

    static String subtitleKey() {
        return "subtitle";
    }

    static String typeKey() {
        return "type";
    }

    static String detailKey() {
        return "detail";
    }

    static String urlKey() {
        return "url";
    }

    static String countKey() {
        return "count";
    }

    static String messageKey() {
        return "message";
    }

    /**
     * Shares its spelling with no AppPreferences key; claimed ids are stored under the private
     * claimed_ids key instead.
     */
    static String claimedKey() {
        return "claimed";
    }

    // Read by MyApplication.storeConfig
    static String facebookUrlKey() {
        // The four social link keys are read back through AppPreferences' getters of the same
        // names.
        return "facebook_url";
    }

    static String instagramUrlKey() {
        return "instagram_url";
    }

    static String twitterUrlKey() {
        return "twitter_url";
    }

    static String youtubeUrlKey() {
        return "youtube_url";
    }

    static String noticeHtmlKey() {
        return "notice_html";
    }

    static String shareTextKey() {
        return "share_text";
    }

    /**
     * Each ad network's ids come back from AppPreferences under these names; an unset id reads as
     * "".
     */
    static String admobInterstitialIdKey() {
        return "admob_interstitial_id";
    }

    static String admobBannerIdKey() {
        return "admob_banner_id";
    }

    static String admobNativeIdKey() {
        return "admob_native_id";
    }

    static String facebookInterstitialIdKey() {
        return "facebook_interstitial_id";
    }

    static String facebookBannerIdKey() {
        return "facebook_banner_id";
    }

    static String facebookNativeIdKey() {
        return "facebook_native_id";
    }

    static String maxAdUnitIdKey() {
        return "max_ad_unit_id";
    }

    static String maxBannerIdKey() {
        return "max_banner_id";
    }

    static String maxNativeIdKey() {
        return "max_native_id";
    }

    static String unityGameIdKey() {
        return "unity_game_id";
    }

    static String unityAdUnitIdKey() {
        return "unity_ad_unit_id";
    }

    static String unityBannerIdKey() {
        return "unity_banner_id";
    }

    /**
     * Read as an int, so it defaults to 0 when unset.
     */
    static String unityMaxLoadsKey() {
        return "unity_max_loads";
    }

    /**
     * Follows the naming rule to the letter: the method name ends in KeyKey because the key itself
     * is "iron_source_app_key".
     */
    static String ironSourceAppKeyKey() {
        return "iron_source_app_key";
    }

    static String ironSourcePlacementKey() {
        return "iron_source_placement";
    }

    /**
     * Read as an int and used as the native load count for both AdMob and Facebook.
     */
    static String nativeAdCountKey() {
        return "native_ad_count";
    }

    /**
     * The three *_network keys hold the lower-case names that AdNetworkSelector switches on.
     */
    static String bannerNetworkKey() {
        return "banner_network";
    }

    static String nativeNetworkKey() {
        return "native_network";
    }

    static String interstitialNetworkKey() {
        return "interstitial_network";
    }

    /**
     * The flags from here down read false when unset, through AppPreferences.flag.
     */
    static String externalLinkModeKey() {
        return "external_link_mode";
    }

    static String useNewTaskKey() {
        return "use_new_task";
    }

    static String rewardFlowKey() {
        return "reward_flow";
    }

    static String strictModeKey() {
        return "strict_mode";
    }

    static String defaultFlagKey() {
        return "default_flag";
    }

    static String notificationEnabledKey() {
        return "notification_enabled";
    }

    /**
     * Title and message read "" when unset.
     */
    static String notificationTitleKey() {
        return "notification_title";
    }

    static String notificationMessageKey() {
        return "notification_message";
    }
}
