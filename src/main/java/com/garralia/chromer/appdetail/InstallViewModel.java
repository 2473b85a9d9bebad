/*
 * Backs a detail screen for an app that already has a copy installed through the plugin manager
 * and offers an update from the device's package. bindPackage looks up both the installed copy and
 * the device package and fills the observable fields from the installed copy. It sets installed
 * only when the device version is newer and the client reports the app installed. install() then
 * reinstalls from the device APK on a background thread and posts an InstallTask with the outcome.
 * The view is cast to ParallelAppDetailFragment, and reset() drops it and both records.
 */
package com.garralia.chromer.appdetail;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.dialog.ParallelAppDetailFragment;
import com.garralia.chromer.info.AppInfo;
import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.client.core.ClientContext;
import com.p.l.base.log.Logger;
import com.p.l.parcel.PInstallResult;

import reflect.mirror.android.content.pm.ApplicationInfoMirror;

public
class InstallViewModel
{
    /**
     * True only when an update is offered: there is an installed copy, the device version is
     * higher, and the client reports the package installed.
     */
    public final ObservableBoolean installed;
    public final ObservableField<String> label;
    public final ObservableField<String> packageName;
    public final ObservableField<Drawable> icon;
    public final ObservableField<String> versionCode;
    public final ObservableField<String> installPath;
    public final ObservableField<String> abi;
    private AppInfo packageInfo;
    private  InstalledApkInfo installedInfo;
    InstallViewModel.InstallView view;
    
    public
    InstallViewModel(final InstallViewModel.InstallView view) {
        this.icon = new ObservableField<>();
        this.label = new ObservableField<>();
        this.packageName = new ObservableField<>();
        this.versionCode = new ObservableField<>();
        this.installPath = new ObservableField<>();
        this.abi = new ObservableField<>();
        this.installed = new ObservableBoolean();
        this.view = view;
    }
    
    public
    void reset() {
        this.packageInfo = null;
        this.installedInfo = null;
        this.view = null;
    }
    
    public
    void bindPackage(final String pkgName) {
        this.installedInfo = PackageUtils.getInstalledApk(pkgName);
        this.packageInfo = PackageUtils.getPackageInfo2(pkgName);
        final InstalledApkInfo installedInfo = this.installedInfo;
        // With no installed copy only installed is cleared; every other field keeps what it held.
        if (installedInfo == null) {
            this.installed.set(false);
        }
        else {
            this.icon.set(installedInfo.getIcon());
            this.label.set(this.installedInfo.getLabel());
            this.packageName.set(this.installedInfo.getPackageName());
            this.versionCode.set(String.valueOf(this.installedInfo.getVersionCode()));
            this.installPath.set(this.installedInfo.getInstallPath());
            final AppInfo packageInfo = this.packageInfo;
            // Example: an installed copy at version 10 and a device package at 12 pass this test;
            // equal versions or a missing device package leave installed false.
            if (packageInfo != null && this.installedInfo.getVersionCode() < packageInfo.getVersionCode()) {
                if (ClientContext.get().isAppInstalled(packageInfo.getPackageName())) {
                    this.installed.set(true);
                }
                else {
                    this.installed.set(false);
                }
            }
            else {
                this.installed.set(false);
            }
            final AppInfo deviceApp = this.packageInfo;
            if (deviceApp != null) {
                final PackageInfo devicePackage = deviceApp.getPackageInfo();
                if (devicePackage != null) {
                    try {
                        // The primary ABI is read by reflection from the device package's
                        // ApplicationInfo; a null result shows as "Abi: null", and if reading
                        // throws, abi keeps its earlier value.
                        final String cpuAbi = ApplicationInfoMirror.primaryCpuAbi.get(devicePackage.applicationInfo);
                        this.abi.set("Abi: " + cpuAbi);
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
    
    public
    void install() {
        // Does nothing unless both an installed copy and a device package with PackageInfo are
        // bound, so bindPackage must have run first.
        if (this.installedInfo != null) {
            final AppInfo packageInfo = this.packageInfo;
            if (packageInfo != null && packageInfo.getPackageInfo() != null) {
                Logger.log("update", " to update");
                ((ParallelAppDetailFragment)this.view).addInstallApp(this.packageInfo);
                TaskExecutor.getInstance().runInBackground(new Runnable() {
                    @Override
                    public
                    void run() {
                        final String packageName = InstallViewModel.this.packageInfo.getPackageName();
                        final String sourceDir = InstallViewModel.this.packageInfo.getPackageInfo().applicationInfo.sourceDir;
                        // The installed copy's own flags are kept and the value 4 is ORed in
                        // before reinstalling from the device APK path.
                        int installFlags = InstallViewModel.this.installedInfo.getInstallFlags() | 4;
                        final PInstallResult result = ClientContext.get().installPackage(sourceDir, installFlags);
                        // Only isSuccess is passed on; the task rebinds only on success but
                        // finishes the install view either way.
                        TaskExecutor.getInstance().runOnUiThread(new InstallTask(InstallViewModel.this, result.isSuccess, packageName));
                    }
                });
            }
        }
    }
    
    public interface InstallView
    {
        void finishInstall();

        void addInstallApp(AppInfo appInfo);
    }
}
