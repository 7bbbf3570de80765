// Stand-in for the AppLovin MAX SDK (not served by any registry): a banner is a plain "Ad" label.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends TextView {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.onAdLoaded(() -> adUnitId);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("Empty ad unit id"));
            }
        });
    }
}
