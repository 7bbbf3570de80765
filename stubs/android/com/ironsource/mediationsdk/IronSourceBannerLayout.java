// Stand-in for the IronSource SDK (ad SDKs are not rebuilt): a banner is a plain "Ad" label.
package com.ironsource.mediationsdk;

import android.content.Context;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import standin.AdLabel;

public class IronSourceBannerLayout extends AdLabel {
    LevelPlayBannerListener listener;

    public IronSourceBannerLayout(Context context) {
        super(context, 0xFF6A1B9A);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }
}
