/*
 * Called when the user leaves the app; it makes one static call, then sets MyApplication's five
 * per-network ad load counters back to zero.
 */
package androidx;

/**
 * Runs when the user leaves the app: drops the pending requests and resets the ad load counters.
 */
public class ExitHelper {

    public static void onExit() {
        c.a.a.a_2.a();
        MyApplication.admobLoadCount = 0;
        MyApplication.fbLoadCount = 0;
        MyApplication.maxLoadCount = 0;
        MyApplication.unityLoadCount = 0;
        MyApplication.ironSourceLoadCount = 0;
    }
}
