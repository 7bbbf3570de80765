// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): loads native ads with a headline.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.function.Consumer;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Loads count native ads; each goes to the consumers set on the builder, then the listener
     * hears onAdLoaded() or onAdFailedToLoad.
     */
    public void loadAds(AdRequest request, int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = MobileAds.loadError(builder.adUnitId);
            if (error != null) {
                if (builder.listener != null) {
                    builder.listener.onAdFailedToLoad(error.getCode());
                }
                return;
            }
            String headline = "Sponsored: " + builder.adUnitId;
            // Every requested ad is made here with the same headline and handed to both consumers;
            // the real SDK fetches ads remotely and may return fewer.
            for (int i = 0; i < count; i++) {
                if (builder.nativeAds != null) {
                    builder.nativeAds.accept(new NativeAd(headline));
                }
                if (builder.unifiedNativeAds != null) {
                    builder.unifiedNativeAds.accept(new UnifiedNativeAd(headline));
                }
            }
            if (builder.listener != null) {
                builder.listener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private Consumer<NativeAd> nativeAds;
        private Consumer<UnifiedNativeAd> unifiedNativeAds;
        private AdListener listener;

        /**
         * Takes no Context, unlike the real Builder(Context, String).
         */
        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(Consumer<NativeAd> consumer) {
            nativeAds = consumer;
            return this;
        }

        public Builder forUnifiedNativeAd(Consumer<UnifiedNativeAd> consumer) {
            unifiedNativeAds = consumer;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
