/*
 * Wraps one installed-package record in an InstalledApkInfo and appends it to the fragment's
 * adapter. A null record still calls addItems, with an empty list.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.ArrayList;
import java.util.List;

class AddInstalledAppTask implements Runnable {
    final ParallelAppsFragment outer;
    final PInstalledApkInfo info;

    AddInstalledAppTask(ParallelAppsFragment fragment, PInstalledApkInfo info){
        outer = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        List<InstalledApkInfo> apps = new ArrayList<>();
        if (info != null) {
            apps.add(new InstalledApkInfo(info));
        }
        outer.adapter.addItems(apps);
    }
}
