// Stand-in for the SafeDK SDK (ad SDKs are not rebuilt): logs to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
