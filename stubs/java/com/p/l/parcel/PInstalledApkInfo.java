// Stands in for the virtualisation engine's record of a cloned package.
package com.p.l.parcel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.p.l.client.core.ClientContext;

public class PInstalledApkInfo {
    public final String packageName;
    public final String apkPath;
    public final long installTime;
    public final int installFlags;
    public final long versionCode;
    public final String versionName;

    public PInstalledApkInfo(String packageName, String apkPath, long installTime, int installFlags,
            long versionCode, String versionName) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.installTime = installTime;
        this.installFlags = installFlags;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * The device copy's package info as of the clone's install: its version is the one cloned. Once the
     * device copy is gone, only the recorded fields are left.
     */
    public PackageInfo getPackageInfo(int flags) {
        PackageInfo info;
        try {
            info = ClientContext.get().getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
        }
        info.setLongVersionCode(versionCode);
        info.versionName = versionName;
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info;
    }
}
