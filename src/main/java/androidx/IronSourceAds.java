/*
 * Loads an IronSource banner for the reward screen. Each call initializes the SDK for the banner
 * unit with the stored app key, then builds a banner layout. The layout is attached to the
 * container only once it loads, replacing the container's content.
 */
package androidx;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * The IronSource banner of the reward screen.
 */
public class IronSourceAds {
    private final static String TAG = IronSourceAds.class.getSimpleName();

    /**
     * Once loaded, the banner replaces whatever the container held.
     */
    public static void loadBanner(Context context, RelativeLayout container) {
        // Unlike the AdMob and Facebook wrappers, there is no once-only flag, so init runs again
        // on every banner load.
        IronSource.init(context, AppPreferences.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
        IronSourceBannerLayout banner = new IronSourceBannerLayout(context);
        banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                container.removeAllViews();
                container.addView(banner);
            }

            @Override
            public void onAdLoadFailed(IronSourceError error) {
                // A failed banner only logs, and the container keeps whatever it showed before.
                AppUtils.log(TAG, "Banner failed to load: " + error.getErrorMessage());
            }
        });
        IronSource.loadBanner(banner);
    }
}
