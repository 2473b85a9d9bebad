/*
 * Background loader that wraps every app from ClientContext.getInstalledApps in an
 * InstalledApkInfo. It places the entry built from null first and hands the list to ShowAppsTask
 * on the UI thread.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.client.core.ClientContext;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.ArrayList;
import java.util.List;

class LoadInstalledAppsTask implements Runnable {
    final ParallelAppsFragment outer;

    LoadInstalledAppsTask(ParallelAppsFragment fragment){
        outer = fragment;
    }

    @Override
    public void run() {
        List<PInstalledApkInfo> installedApkInfos = ClientContext.get().getInstalledApps();
        List<InstalledApkInfo> apps = new ArrayList<>();
        if (!installedApkInfos.isEmpty()) {
            for (PInstalledApkInfo apkInfo : installedApkInfos) {
                apps.add(new InstalledApkInfo(apkInfo));
            }
        }

        // an empty entry always comes first
        apps.add(0, new InstalledApkInfo(null));
        // ShowAppsTask checks that the fragment is still attached before touching any views.
        TaskExecutor.getInstance().runOnUiThread(new ShowAppsTask(outer, apps));
    }
}
