/*
 * Answers whether the device has a working connection, in a loose and a strict form, both built on
 * the active network reported by ConnectivityManager. A missing context, service or active network
 * always counts as offline.
 */
package androidx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection checks of the reward screen.
 */
public class NetworkUtils {

    /**
     * Connected through any kind of network.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network can still be connecting, so isConnected is checked as well as
        // presence.
        return info != null && info.isConnected();
    }

    /**
     * Stricter: connected through the phone's own Wi-Fi or mobile data, not another kind of
     * network (e.g. Bluetooth tethering or Ethernet).
     */
    public static boolean isMobileOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context and a null manager both come back as null, which the callers turn into
        // false.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
