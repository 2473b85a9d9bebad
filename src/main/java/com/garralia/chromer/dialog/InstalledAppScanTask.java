/*
 * Background job that submits the chosen apps' APK paths to PluginManagerApi.checkUpdates and
 * sends the results back to ParallelAppsFragment on the UI thread. Each package reported as a
 * success is looked up with getInstalledApkInfo and added through AddInstalledAppTask. The finish
 * signal closes the fragment's installing dialog.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.info.AppInfo;
import com.p.l.parcel.PInstalledApkInfo;
import app.install.bridge.PluginManagerApi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

class InstalledAppScanTask implements Runnable {

    final ParallelAppsFragment owner;
    /**
     * Raw list whose elements run casts to AppInfo; an element of another type fails there with a
     * ClassCastException.
     */
    final List apps;

    InstalledAppScanTask(ParallelAppsFragment fragment, List apps) {
        this.owner = fragment;
        this.apps=apps;
    }

    @Override
    public void run() {
        LinkedHashMap<String, Integer> packages = new LinkedHashMap<>();

        // 按当前 ABI 选择安装标志
        int flag = PackageUtils.isAbi32() ? 1408 : 384;

        for (AppInfo info : (List<AppInfo>)apps) {
            // Keys are source directories, so two apps with the same sourceDir collapse into one
            // entry, while LinkedHashMap keeps the selection order.
            packages.put(info.getPackageInfo().applicationInfo.sourceDir, flag);
        }
        PluginManagerApi.checkUpdates(packages, new PluginManagerApi.InstallCallback() {

            @Override
            public void onResult(String source, String packageName, boolean finish, boolean success, String result) {
                if (success) {
                    ParallelAppsFragment owner =InstalledAppScanTask.this.owner;
                    // Fails fast with a NullPointerException if the task was built without a
                    // fragment.
                    Objects.requireNonNull(owner);
                    PInstalledApkInfo apkInfo = PluginManagerApi.getInstalledApkInfo(packageName, 0);
                    TaskExecutor.getInstance().runOnUiThread(new AddInstalledAppTask(owner, apkInfo));
                }
                if (finish) {
                    // On the UI thread, after the dialog's own add transaction has run.
                    TaskExecutor.getInstance().runOnUiThread(() -> ParallelAppsFragment.dismissInstallDialog(InstalledAppScanTask.this.owner));
                }
            }
        });
    }
}
