// Stand-in for the Unity Ads SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
