// Stand-in for the Facebook Audience Network SDK (not served by any registry): lets the app's own callbacks run.
package com.facebook.ads;

public interface Ad {
}
