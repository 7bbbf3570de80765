// Stand-in for the IronSource SDK (ad SDKs are not rebuilt): lets the app's own callbacks run.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
