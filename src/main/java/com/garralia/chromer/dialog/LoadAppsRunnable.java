/*
 * Background loader for AddAppDialog's list. For DEFAULT_TYPE it asks PackageUtils for launchable
 * apps. Any other type scans installed packages and drops system apps and those in the MMKV string
 * set "app_like_set". The result goes to AddAppDialog.onAppsLoaded.
 */
package com.garralia.chromer.dialog;

import android.content.pm.PackageInfo;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.info.AppInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LoadAppsRunnable implements Runnable {

    final AddAppDialog dialog;

    LoadAppsRunnable(AddAppDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        List<AppInfo> apps = new ArrayList<>();
        // Reads dialogType from another thread, so it must already have been assigned in
        // onViewCreated.
        if (dialog.dialogType == AddAppDialog.DEFAULT_TYPE) {
            apps = PackageUtils.getLaunchableApps();
        } else {
            List<PackageInfo> packageInfos = ChromerApplication.getInstance2().getPackageManager().getInstalledPackages(0);
            // The empty default makes contains() work when the key has never been written.
            Set<String> likedPackages = MMKV.defaultMMKV().getStringSet("app_like_set", new HashSet<>());
            for (PackageInfo info : packageInfos) {
                if (!PackageUtils.isSystemApp(info.applicationInfo.flags, info.packageName)) {
                    if (!likedPackages.contains(info.packageName)) {
                        apps.add(new AppInfo(info));
                    }
                }
            }
        }
        AddAppDialog.onAppsLoaded(dialog, apps);
    }
}
