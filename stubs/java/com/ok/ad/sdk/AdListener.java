// Stand-in for the ad SDK's load callback (no ad network here).
package com.ok.ad.sdk;

public abstract class AdListener {

    /** Called on the main thread when the space's ad has loaded. */
    public abstract void onAdLoaded(String space);
}
