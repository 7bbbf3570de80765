// Stand-in for the Unity Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
