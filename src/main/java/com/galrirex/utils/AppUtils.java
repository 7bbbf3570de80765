/*
 * Helpers that send the user out of the app: to a store page, to a share sheet, or to a URL opened
 * by whatever app handles it, plus a debug log wrapper. The package name comes from PrefManager,
 * falling back to this app's own, so PrefManager.init must have run first. A URL that nothing can
 * open is only logged.
 */
package com.galrirex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.kfusion.galrirex.R;

public class AppUtils {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log.d always gets a non-null string.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The stored package name, or this app's own when none is stored yet.
     */
    private static String storePackage(Context context) {
        String packageName = PrefManager.getPackageName();
        // An empty stored name, which is PrefManager's default for a key never written, selects
        // context.getPackageName().
        return packageName.isEmpty() ? context.getPackageName() : packageName;
    }

    /**
     * Opens the store page of the stored package: the store app, else the web page.
     */
    public static void openPlayStore(Context context) {
        String packageName = storePackage(context);
        try {
            // The market scheme is handled by the store app; when none is installed, startActivity
            // throws ActivityNotFoundException and the https page is tried instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, STORE_URL + packageName);
        }
    }

    public static void shareApp(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The post_share_text format is filled with the app name and the web store link, i.e.
        // STORE_URL followed by the same package that openPlayStore uses.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.post_share_text, appName, STORE_URL + storePackage(context)));
        // createChooser makes the system show the list of target apps every time, instead of a
        // remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.post_share_via)));
    }

    /**
     * Opens the stored download URL in a browser.
     */
    public static void openDownloadUrl(Context context) {
        openUrl(context, PrefManager.getDownloadUrl());
    }

    private static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            log("AppUtils", "Nothing can open " + url);
        }
    }
}
