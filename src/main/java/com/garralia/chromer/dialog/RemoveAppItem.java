/*
 * Popup entry that closes the owner's popup, queues PackageRemoveTask in the background and
 * removes the row from the adapter straight away.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.info.InstalledApkInfo;
import com.garralia.chromer.view.MenuItemView;

class RemoveAppItem extends MenuItemView {

    final ParallelAppsFragment owner;
    final InstalledApkInfo app;
    final int position;

    RemoveAppItem(ParallelAppsFragment owner, int iconRes, boolean showDivider, InstalledApkInfo app, int position) {
        super(iconRes, showDivider);
        this.owner=owner;
        this.app=app;
        this.position=position;
    }

    @Override
    public void onItemClick() {
        if (this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }
        TaskExecutor.getInstance().runInBackground(new PackageRemoveTask(this.owner,app.getPackageName()));
        // The row is removed before the uninstall completes, using the position captured when the
        // popup opened, so the list does not wait for the background task.
        this.owner.adapter.removeItemAt(position);
    }
}
