/*
 * Screen where watching a reward video raises a stored cloud-accelerate count. A click on either
 * card shows a LoadingAdDialog and starts loading one of two ad slots. RewardLoadCallback shows
 * the ad once it has loaded. RewardShowCallback calls addAccelerateCount on a reward, which adds 4
 * or 7 to the count in MMKV and updates the number on screen. Both slots are released in
 * onDestroy.
 */
package com.garralia.chromer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.dialog.LoadingAdDialog;
import com.garralia.chromer.fragment.BaseActivity;
import com.ok.ad.sdk.AdManager;
import com.parallel.privacybrowser.arm32.R;
import com.tencent.mmkv.MMKV;

public class AccelerateActivity extends BaseActivity {
    private TextView cloudCountView;
    private String rewardAdId = "SPACE_ACCELERATE_CLOUD_REWARD_VIDEO";
    private String highRewardAdId = "SPACE_ACCELERATE_CLOUD_REWARD_VIDEO_HIGH";
    /**
     * Added per reward: rewardCount for rewardAdId, highRewardCount for any other id.
     */
    private int rewardCount = 4;
    private int highRewardCount = 7;
    /**
     * Set in initViews; showRewardAd, requestRewardAd and RewardLoadCallback all dereference it,
     * so the click handlers depend on initViews having run.
     */
    LoadingAdDialog loadingHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().releaseAd(rewardAdId);
        AdManager.getInstance().releaseAd(highRewardAdId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String title = getString(R.string.title_accelerate);
        TextView tvTitle = findViewById(R.id.tv_common_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

        findViewById(R.id.lay_cloud_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks the normal slot for loadingHelper.setCancelable; the high slot passes false.
                showRewardAd(AccelerateActivity.this, rewardAdId, true);
            }
        });
        findViewById(R.id.lay_cloud_reward_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardAd(AccelerateActivity.this, highRewardAdId, false);
            }
        });
        cloudCountView = findViewById(R.id.tv_cloud_count);
        // Reads the same stored value that addAccelerateCount adds to.
        cloudCountView.setText(String.valueOf(AppUtils.getCloudAccelerateCount()));
        loadingHelper = new LoadingAdDialog();
        loadingHelper.setShowAccelerate(true);
    }

    /**
     * Load Reward Ad and Show
     */
    static void showRewardAd(AccelerateActivity activity, String adId, boolean lowReward) {
        // The loading dialog is shown before the ad load starts. RewardLoadCallback then calls dismissAllowingStateLoss
        // after either success or failure.
        activity.loadingHelper.setCancelable(lowReward);
        activity.loadingHelper.show(activity.getSupportFragmentManager(), new HideContainerCallback(activity));
        AdManager.getInstance().loadAd(adId, new RewardLoadCallback(activity, adId));
    }

    static void requestRewardAd(AccelerateActivity activity, String adId) {
        // Loading is asynchronous, so the screen may be gone by the time the ad is ready; the ad
        // is then not shown.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.loadingHelper.dismissAllowingStateLoss();
        AdManager.getInstance().showAd(adId, activity, null, new RewardShowCallback(activity, adId));
    }

    static void addAccelerateCount(AccelerateActivity activity, String adId) {
        // For example, a stored 3 plus a reward on the high slot gives 3 + 7 = 10, which is
        // written under "cloud_accelerate_count" and displayed.
        int count = activity.rewardAdId.equals(adId) ? activity.rewardCount : activity.highRewardCount;
        count += AppUtils.getCloudAccelerateCount();
        MMKV.defaultMMKV().putInt("cloud_accelerate_count", count);
        activity.cloudCountView.setText(String.valueOf(count));
    }
}
