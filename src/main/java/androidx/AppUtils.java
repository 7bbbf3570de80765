/*
 * Static helpers for the reward screen. They write debug logs, open links, the store page or a
 * share sheet, check whether a package is installed and decide whether a reward may open. Link
 * starts go through start, which turns a missing handler into a debug log instead of a crash. The
 * reward limit test reads the stored limit and the claimed ids from AppPreferences.
 */
package androidx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.kfusion.galrirex.R;

import java.util.List;

/**
 * Helpers of the reward screen.
 */
public class AppUtils {

    /**
     * Logs only when the server turned debug mode on.
     */
    public static void log(String tag, String message) {
        if (AppPreferences.isDebugMode()) {
            // String.valueOf turns a null message into "null" before it is handed to Log.d.
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Opens the link with whatever app handles it.
     */
    public static void openLink(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the link outside the app, in a task of its own.
     */
    public static void openLinkExternally(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK also lets this start work from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /**
     * The store app's page of the package, or the web page when no store app is there.
     */
    public static void openStore(Context context, String packageName) {
        try {
            // Started directly, not through start, so a missing store app throws
            // ActivityNotFoundException here and the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // The fallback goes through openLink, so if no browser exists either, the failure is
            // only logged.
            openLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title comes from resources, and the chooser is shown even when the user has
        // picked a default app.
        start(context, Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Reads AppPreferences' file directly by name, so it works even before
        // AppPreferences.init; the caller supplies the default.
        return context.getSharedPreferences(AppPreferences.NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask only for basic package info; the method relies solely on whether
            // NameNotFoundException is thrown.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A reward may open only while the screen is alive and its list is shown.
     */
    public static boolean canProceed(Context context, RecyclerView list) {
        if (context == null || list == null) {
            return false;
        }
        // A finishing or destroyed activity refuses even when its list still reports itself as
        // shown.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return false;
        }
        // isShown is false when the list or any of its ancestors is not visible, or when the list
        // is not attached to a window.
        return list.isShown();
    }

    /**
     * True once as many rewards were claimed as the stored limit allows (0: no limit).
     */
    public static boolean isRewardLimitReached(Context context, boolean showMessage) {
        int limit = AppPreferences.getAdLimit();
        List<String> claimed = AppPreferences.getClaimedRewardIds();
        // With a limit of 3, three claimed ids return true. A limit of 0 never returns true,
        // whatever the count.
        if (limit > 0 && claimed.size() >= limit) {
            if (showMessage && context != null) {
                Toast.makeText(context, R.string.reward_limit_reached, Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Only ActivityNotFoundException is caught; any other start failure propagates to the caller.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log("AppUtils", "No app for " + intent);
        }
    }
}
