// Stand-in for the ad SDK's show callback.
package com.ok.ad.sdk;

public abstract class AdShowListener {

    /** Called when the space's ad is put on screen. */
    public void onAdShow(String space) {
    }

    /** Called when a reward space's ad has earned its reward. */
    public void onAdReward(String space, int code, String name) {
    }
}
