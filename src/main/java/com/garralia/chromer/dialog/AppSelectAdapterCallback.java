package com.garralia.chromer.dialog;

import androidx.annotation.NonNull;

import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.info.AppInfo;

import java.util.List;

class AppSelectAdapterCallback implements AddAppDialog.AppSelectListener {
    final ParallelAppsFragment outer;

    AppSelectAdapterCallback(ParallelAppsFragment fragment){
        outer = fragment;
    }

    @Override
    public void onAppSelected(@NonNull List<AppInfo> apps) {

        // The dialog is queued on the UI thread before the scan can queue its dismissal.
        ParallelAppsFragment.startInstall(outer, apps);

        if (apps != null && !apps.isEmpty()) {
            TaskExecutor.getInstance().runInBackground(new InstalledAppScanTask(outer, apps));
        }
    }
}
