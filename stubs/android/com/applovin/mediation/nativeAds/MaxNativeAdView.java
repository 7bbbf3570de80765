// Stand-in for the AppLovin MAX SDK (ad SDKs are not rebuilt): a native ad is a view showing its headline.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context, String headline) {
        super(context);
        // Shows only the headline; the real view binds a native ad layout.
        TextView text = new TextView(context);
        text.setText(headline);
        text.setPadding(24, 24, 24, 24);
        addView(text);
    }
}
