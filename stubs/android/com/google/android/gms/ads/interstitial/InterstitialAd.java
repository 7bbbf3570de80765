// Stand-in for the Google Mobile Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = MobileAds.loadError(adUnitId);
            if (error == null) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * An ad shows once: it reports shown, then dismissed. A second show, or one over a finishing
     * activity, reports a failure.
     */
    public void show(Activity activity) {
        boolean canShow = !shown && activity != null && !activity.isFinishing();
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (canShow) {
                // Dismissal follows at once with nothing displayed; the real ad stays on screen
                // until the user closes it.
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            } else {
                callback.onAdFailedToShowFullScreenContent(new AdError(0));
            }
        });
    }
}
