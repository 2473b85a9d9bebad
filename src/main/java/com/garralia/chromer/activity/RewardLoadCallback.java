/*
 * Load listener for one AccelerateActivity ad slot: on success it hands over to requestRewardAd to
 * show the ad, and on failure it only closes the loading dialog.
 */
package com.garralia.chromer.activity;

import com.ok.ad.sdk.AdLoadListener;

class RewardLoadCallback extends AdLoadListener {

    final AccelerateActivity activity;
    final String adId;

    RewardLoadCallback(AccelerateActivity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded(String adId) {
        AccelerateActivity.requestRewardAd(activity, this.adId);

    }

    @Override
    public void onAdLoadFailed(String adId, int errorCode, String msg) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.loadingHelper.dismissAllowingStateLoss();
    }
}
