// Stand-in for the Facebook Audience Network SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.facebook.ads;

/**
 * Declares nothing; the real Ad interface has methods such as loadAd and destroy.
 */
public interface Ad {
}
