// Stand-in for the ad SDK's load callback that also hears of failed loads.
package com.ok.ad.sdk;

public abstract class AdLoadListener extends AdListener {

    /** Called on the main thread when the space's ad could not be loaded. */
    public abstract void onAdLoadFailed(String space, int code, String msg);
}
