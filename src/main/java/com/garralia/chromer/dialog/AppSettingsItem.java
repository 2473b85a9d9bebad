/*
 * Popup entry that closes the owner's popup and opens da, passing the app's package name and label
 * as the "pkg" and "label" extras.
 */
package com.garralia.chromer.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garralia.chromer.activity.alias.da;
import com.garralia.chromer.info.InstalledApkInfo;
import com.garralia.chromer.view.MenuItemView;

class AppSettingsItem extends MenuItemView {

    /**
     * Fragment whose popup is closed and whose activity starts the next screen.
     */
    final ParallelAppsFragment owner;
    final InstalledApkInfo app;
    final int position;

    AppSettingsItem(ParallelAppsFragment owner, int iconRes, InstalledApkInfo app, int position) {
        super(iconRes);
        this.owner=owner;
        this.app=app;
        this.position=position;
    }

    @Override
    public void onItemClick() {
        if (this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }
        // The value from getActivity() is used without a null check, so it must be set when the item is
        // clicked.
        Activity activity = owner.getActivity();
        Bundle bundle = new Bundle();
        // These two keys match the names ParallelAppDetailFragment reads from its arguments.
        bundle.putString("pkg", app.getPackageName());
        bundle.putString("label", app.getLabel());
        Intent intent = new Intent(activity, da.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
