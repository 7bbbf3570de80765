/*
 * Maps each ad slot (banner, native, interstitial) to a MyApplication.AdNetwork value. The mapping
 * combines the global ads flag, the slot's own flag and the slot's stored network name, all read
 * from AppPreferences on every call.
 */
package androidx;

/**
 * The ad network of each slot: ADS_NONE when ads or that slot are off, else the stored network.
 */
public class AdNetworkSelector {

    public static MyApplication.AdNetwork getBannerNetwork() {
        return select(AppPreferences.isBannerEnabled(), AppPreferences.getBannerNetwork());
    }

    public static MyApplication.AdNetwork getNativeNetwork() {
        return select(AppPreferences.isNativeAdsEnabled(), AppPreferences.getNativeNetwork());
    }

    public static MyApplication.AdNetwork getInterstitialNetwork() {
        return select(AppPreferences.isInterstitialEnabled(), AppPreferences.getInterstitialNetwork());
    }

    private static MyApplication.AdNetwork select(boolean slotEnabled, String network) {
        // The global flag is checked first; when it is off, every slot gets ADS_NONE whatever its
        // own flag says.
        if (!AppPreferences.shouldShowAds() || !slotEnabled) {
            return MyApplication.AdNetwork.ADS_NONE;
        }
        // Names must match exactly and in lower case. An empty name, which is what an unset key
        // reads as, or any other spelling falls to ADS_NONE; "AdMob", for example, gives ADS_NONE.
        switch (network) {
            case "admob":
                return MyApplication.AdNetwork.ADS_GL;
            case "facebook":
                return MyApplication.AdNetwork.ADS_FB;
            case "max":
                return MyApplication.AdNetwork.ADS_MX;
            case "unity":
                return MyApplication.AdNetwork.ADS_UNT;
            case "ironsource":
                return MyApplication.AdNetwork.ADS_IS;
            default:
                return MyApplication.AdNetwork.ADS_NONE;
        }
    }
}
