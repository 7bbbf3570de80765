/*
 * Initializes PrefManager when the process starts, before any activity, and holds a process-wide
 * counter that starts at zero in each new process.
 */
package com.galrirex;

import android.app.Application;

import com.galrirex.utils.PrefManager;

public class DefaultApplication extends Application {
    /**
     * Google interstitials requested in this process; the post screen caps them.
     */
    public static int interstitialCount;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.init(this);
    }
}
