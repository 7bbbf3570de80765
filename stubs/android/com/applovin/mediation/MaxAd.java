// Stand-in for the AppLovin MAX SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.applovin.mediation;

/**
 * Only getAdUnitId here; the SDK's MaxAd also reports format, network and revenue.
 */
public interface MaxAd {
    String getAdUnitId();
}
