/*
 * Show listener that credits the accelerate count for its stored ad slot when a reward is
 * reported, unless the activity is finishing or destroyed.
 */
package com.garralia.chromer.activity;

import com.ok.ad.sdk.AdShowListener;

class RewardShowCallback extends AdShowListener {

    final AccelerateActivity activity;
    final String adId;

    RewardShowCallback(AccelerateActivity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void onAdReward(String adId, int errorCode, String rewardName) {
        if (activity.isDestroyed() || activity.isFinishing()) return;
        AccelerateActivity.addAccelerateCount(activity, this.adId);
    }
}
