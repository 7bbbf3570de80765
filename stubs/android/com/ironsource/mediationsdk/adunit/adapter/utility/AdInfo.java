// Stand-in for the IronSource SDK (not served by any registry): lets the app's own callbacks run.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
