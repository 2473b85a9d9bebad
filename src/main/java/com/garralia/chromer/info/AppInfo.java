/*
 * Wraps a PackageInfo for app lists. At construction it decides whether the app's primary ABI is
 * 32-bit ARM; label and icon load only on first request. Icons are shared through IconCache, keyed
 * by package name, while the label is cached per instance. A null PackageInfo leaves the name
 * null, compatible true, version 0 and version name empty.
 */
package com.garralia.chromer.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.appmanager.IconCache;
import com.garralia.chromer.appmanager.PackageUtils;

import reflect.mirror.android.content.pm.ApplicationInfoMirror;

/**
 * 先初始化之后,无label/icon
 */
public class AppInfo extends AppItem {
    private PackageInfo packageInfo;

    // cache
    private String packageName;
    private String label;

    public boolean compatible = true;

    public AppInfo(PackageInfo info) {
        this.packageInfo = info;

        if (info != null) {
            packageName = info.packageName;
            // primaryCpuAbi is a hidden ApplicationInfo field, read through a reflection mirror.
            String abi = ApplicationInfoMirror.primaryCpuAbi.get(info.applicationInfo);

            // An app with no recorded ABI falls back to PackageUtils.isAbi32().
            if (TextUtils.isEmpty(abi)) {
                // 未知的abi
                compatible = PackageUtils.isAbi32();
            } else {
                // Only the 32-bit ARM ABIs count, so "arm64-v8a" or "x86" gives false.
                compatible = "armeabi".equals(abi) || "armeabi-v7a".equals(abi);
            }
        }
    }

    public Drawable getIcon() {
        Drawable d = IconCache.getInstance().getIcon(packageName);
        // On a cache miss the icon is loaded from PackageManager and stored, so later instances
        // for the same package reuse it.
        if (d == null && packageInfo != null) {
            PackageManager packageManager = ChromerApplication.getInstance2().getPackageManager();
            d = packageInfo.applicationInfo.loadIcon(packageManager);
            IconCache.getInstance().putIcon(packageName, d);
        }
        return d;
    }

    public String getLabel() {
        // An empty label counts as not loaded, so it is fetched again on each call until it is
        // non-empty.
        if (TextUtils.isEmpty(label) && packageInfo != null) {
            PackageManager packageManager = ChromerApplication.getInstance2().getPackageManager();
            label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        }
        return label;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        if (packageInfo != null)
            return packageInfo.versionCode;
        return 0;
    }

    public String getVersionName() {
        if (packageInfo != null)
            return packageInfo.versionName;
        return "";
    }
}
