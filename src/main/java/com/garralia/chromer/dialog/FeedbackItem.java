/*
 * Popup entry that closes the owner's popup and sends feedback tagged with the app.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.appmanager.AppHelper;

import com.parallel.privacybrowser.arm32.R;
import com.garralia.chromer.info.InstalledApkInfo;
import com.garralia.chromer.view.MenuItemView;

/**
 * Popup entry that passes a feedback subject for the app to AppHelper.sendFeedback.
 */
class FeedbackItem extends MenuItemView {

    final ParallelAppsFragment owner;
    final InstalledApkInfo app;

    FeedbackItem(ParallelAppsFragment owner, int iconRes, boolean showDivider, InstalledApkInfo app) {
        super(iconRes, showDivider);
        this.owner=owner;
        this.app=app;
    }

    @Override
    public void onItemClick() {
        if (this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }
        // The subject joins the feedback string, the package name and the version name with
        // underscores, giving for example "Feedback_com.example.app_1.2"; the body comes from
        // feedbackBody with an empty argument.
        AppHelper.sendFeedback(owner.getString(R.string.feedback) + "_" + app.getPackageName() + "_" + app.getVersionName(), AppHelper.feedbackBody(""));
    }
}
