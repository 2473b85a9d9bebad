/*
 * Applies a finished load on the UI thread by hiding the dialog's progress bar, then giving the
 * list to its adapter unfiltered.
 */
package com.garralia.chromer.dialog;

import android.view.View;

import java.util.List;

class ApplyAppsRunnable implements Runnable {

    final AddAppDialog dialog;
    final List apps;

    ApplyAppsRunnable(AddAppDialog dialog, List apps){
        this.dialog = dialog;
        this.apps = apps;
    }

    @Override
    public void run() {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.appAdapter.setApps(apps);
    }
}
