/*
 * Checks connectivity through the ConnectivityManager's active network and can optionally tell the
 * user with a toast when there is none.
 */
package com.galrirex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.kfusion.galrirex.R;

public class NetworkUtils {

    /**
     * True when the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both leave info null, and
        // both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected is true only for a connection that is up, not for one that is still
        // connecting.
        return info != null && info.isConnected();
    }

    /**
     * As {@link #isConnected(Context)}; when offline a toast says so.
     */
    public static boolean isConnectedOrNotify(Context context) {
        boolean connected = isConnected(context);
        if (!connected) {
            // Toast.makeText needs a thread with a Looper, so isConnectedOrNotify belongs on the
            // main thread.
            Toast.makeText(context, R.string.post_no_connection, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
