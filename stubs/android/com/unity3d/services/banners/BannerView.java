// Stand-in for the Unity Ads SDK (ad SDKs are not rebuilt): a banner is a plain "Ad" label.
package com.unity3d.services.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdLabel;

public class BannerView extends AdLabel {
    private final String placementId;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView banner);

        void onBannerFailedToLoad(BannerView banner, String message);
    }

    public BannerView(Context context, String placementId) {
        super(context, 0xFF424242);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Any non-empty placement loads; the real banner fetches an ad over the network.
            if (placementId == null || placementId.isEmpty()) {
                listener.onBannerFailedToLoad(this, "Empty placement id");
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }
}
