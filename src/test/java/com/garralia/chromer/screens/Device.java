package com.garralia.chromer.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Puts apps on the test device. */
final class Device {
    private Device() {
    }

    /** Installs pkg on the device, with a launcher entry when launchable; returns its APK path. */
    static String install(String pkg, boolean launchable) {
        // This build and the device apps are 32-bit.
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getApplicationInfo(), "primaryCpuAbi", "armeabi-v7a");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        ReflectionHelpers.setField(info.applicationInfo, "primaryCpuAbi", "armeabi-v7a");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (launchable) {
            handler(new ComponentName(pkg, pkg + ".Main"), new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
        }
        return info.applicationInfo.sourceDir;
    }

    /** Registers an activity that takes the filter, with the given category. */
    static void handler(ComponentName activity, IntentFilter filter, String category) {
        filter.addCategory(category);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
