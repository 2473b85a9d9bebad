/*
 * Popup entry, shown only for packages with a special URL, that closes the owner's popup and opens
 * fda with the app's package name and label as the "pkg" and "label" extras.
 */
package com.garralia.chromer.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garralia.chromer.activity.alias.fda;
import com.garralia.chromer.info.InstalledApkInfo;
import com.garralia.chromer.view.MenuItemView;

class RepairAppItem extends MenuItemView {

    final ParallelAppsFragment owner;
    final InstalledApkInfo app;

    RepairAppItem(ParallelAppsFragment owner, int iconRes, boolean showDivider, InstalledApkInfo app) {
        super(iconRes, showDivider);
        this.owner=owner;
        this.app=app;
    }

    @Override
    public void onItemClick() {
        if (this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }
        // getActivity() is used without a null check, so the fragment must be attached when the
        // entry is clicked.
        Activity activity = owner.getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("pkg", app.getPackageName());
        bundle.putString("label", app.getLabel());
        Intent intent = new Intent(activity, fda.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
