/*
 * Wraps PackageManager and plugin-manager lookups: package records, icons and labels by name, the
 * installed plugin copy, and the system-app test. It also finds this app's ABI and launches apps
 * or their Play Store page. Two static sets steer getLaunchableApps: excludedPackages count as
 * non-system even when flagged as system, and clonePackages are never offered. Lookups that miss
 * return null, or an empty string for labels, instead of throwing.
 */
package com.garralia.chromer.appmanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.info.AppInfo;
import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.client.google.support.GoogleApps;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.install.bridge.PluginManagerApi;
import reflect.mirror.android.content.pm.ApplicationInfoMirror;

public
class PackageUtils
{
    public static final int defaultFlag;
    /**
     * Packages here count as non-system in isSystemApp even with FLAG_SYSTEM set, so they can
     * still be listed.
     */
    private static Set<String> excludedPackages = new HashSet<>();
    /**
     * The first entry is this app's package name with ".arm32" removed, so both builds are
     * covered.
     */
    private static Set<String> clonePackages = new HashSet<>();
    /**
     * Cached primary ABI; empty means not read yet, and isAbi32 retries the read while it stays
     * empty.
     */
    private static String cpuAbi;
    
    static {
        defaultFlag = 0;
        PackageUtils.cpuAbi = "";
        PackageUtils.excludedPackages.add("com.facebook.katana");
        PackageUtils.excludedPackages.add("com.facebook.lite");
        PackageUtils.excludedPackages.add("com.facebook.mlite");
        PackageUtils.excludedPackages.add("com.facebook.orca");
        PackageUtils.excludedPackages.add("com.whatsapp");
        PackageUtils.excludedPackages.add("com.instagram.android");
        PackageUtils.excludedPackages.add("jp.naver.line.android");
        clonePackages.add("com.parallel.privacybrowser.arm32".replace(".arm32", ""));
        clonePackages.add("com.parallel.privacybrowser.arm32");
        PackageUtils.clonePackages.add("com.ludashi.dualspace");
        PackageUtils.clonePackages.add("com.ludashi.dualspace.arm32");
        PackageUtils.clonePackages.add("com.lbe.parallel.intl");
        PackageUtils.clonePackages.add("com.lbe.parallel.intl.arm32");
        PackageUtils.clonePackages.add("com.cloneapp.parallelspace.dualspace");
        PackageUtils.clonePackages.add("com.cloneapp.parallelspace.dualspace.arm32");
        PackageUtils.clonePackages.add("com.excelliance.multiaccounts");
        PackageUtils.clonePackages.add("com.excelliance.multiaccounts.b32");
        PackageUtils.clonePackages.add("com.excean.parallelspace");
        PackageUtils.clonePackages.add("com.excean.parallelspace.b32");
        PackageUtils.clonePackages.add("com.polestar.super.clone");
        PackageUtils.clonePackages.add("com.matey.robot");
        PackageUtils.clonePackages.add("com.matey.robot.arm32");
    }
    
    public static
    InstalledApkInfo getInstalledApk(final String packageName) {
        // A null record from the plugin manager is returned as null; otherwise it is wrapped in
        // InstalledApkInfo.
        final PInstalledApkInfo installedApkInfo = PluginManagerApi.getInstalledApkInfo(packageName, 0);
        if (installedApkInfo != null) {
            return new InstalledApkInfo(installedApkInfo);
        }
        return null;
    }
    
    // Launchable non-system apps that are not Google or clone apps and not yet installed through the plugin manager.
    public static
    List<AppInfo> getLaunchableApps() {
        final List<PackageInfo> installedPackages = ChromerApplication.getInstance2().getPackageManager().getInstalledPackages(0);
        final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (final PackageInfo packageInfo : installedPackages) {
            // System apps are dropped first. For example, com.whatsapp flagged as system passes
            // because it is in excludedPackages; it is neither Google nor a clone, so it is listed
            // if it has a launch intent and no plugin copy.
            if (!isSystemApp(packageInfo.applicationInfo.flags, packageInfo.packageName)) {
                final String packageName = packageInfo.packageName;
                boolean result = false;
                check: {
                    boolean excluded = false;
                    excludedCheck: {
                        if (packageName != null) {
                            // A match sets result but breaks out of the whole check block, so
                            // GoogleApps.excludedPackage and the instant-apps supervisor are never
                            // added.
                            if (packageName.equals(GoogleApps.excludedPackage) || packageName.equals("com.google.android.instantapps.supervisor")) {
                                excluded = true;
                                break excludedCheck;
                            }
                        }
                        excluded = false;
                    }
                    if (excluded) {
                        result = true;
                        break check;
                    }
                    googleCheck: {
                        // Google packages and Google service packages set result true, which the
                        // next block turns into a rejection.
                        if (!GoogleApps.isGooglePackage(packageName)) {
                            if (!GoogleApps.googleServicePackages.contains(packageName)) {
                                result = false;
                                break googleCheck;
                            }
                        }
                        result = true;
                    }
                    launchCheck: {
                        if (!result) {
                            // A package that is neither Google nor a clone is kept only if it has
                            // a launch intent; every other case leaves result false.
                            if (!PackageUtils.clonePackages.contains(packageName)) {
                                result = (ChromerApplication.getInstance2().getPackageManager().getLaunchIntentForPackage(packageName) != null);
                                break launchCheck;
                            }
                        }
                        result = false;
                    }
                    if (result) {
                        // Packages the plugin manager already holds are left out, so the list only
                        // offers apps not yet added.
                        if (PluginManagerApi.getInstalledApkInfo(packageInfo.packageName, 0) == null) {
                            apps.add(new AppInfo(packageInfo));
                        }
                    }
                }
            }
        }
        return apps;
    }
    
    public static
    AppInfo getPackageInfo2(final String s) {
        final Context instance2 = ChromerApplication.getInstance2();
        try {
            // A name the PackageManager doesn't know gives null rather than an exception.
            final PackageInfo packageInfo2 = instance2.getPackageManager().getPackageInfo(s, 64);
            return new AppInfo(packageInfo2);
        }
        catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
    
    public static
    Drawable getAppIcon(final String packageName) {
        try {
            // A missing package gives null, so callers must handle a null icon.
            final PackageInfo packageInfo = ChromerApplication.getInstance2().getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.applicationInfo.loadIcon(ChromerApplication.getInstance2().getPackageManager());
        }
        catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
    
    public static
    String getAppLabel(final String packageName) {
        try {
            final PackageInfo packageInfo = ChromerApplication.getInstance2().getPackageManager().getPackageInfo(packageName, 0);
            // loadLabel returns a CharSequence, turned into a String; a missing package gives an
            // empty string rather than null.
            return packageInfo.applicationInfo.loadLabel(ChromerApplication.getInstance2().getPackageManager()).toString();
        }
        catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
    
    public static
    boolean isAbi32() {
        // The ABI is read once by reflection and cached; an empty result is not kept, so the read
        // repeats on later calls.
        if (TextUtils.isEmpty((CharSequence)PackageUtils.cpuAbi)) {
            PackageUtils.cpuAbi = ApplicationInfoMirror.primaryCpuAbi.get(ChromerApplication.getInstance2().getApplicationInfo());
        }
        if (TextUtils.isEmpty((CharSequence)PackageUtils.cpuAbi)) {
            // Fallback when no ABI is known: any native library directory without "arm64" counts
            // as 32-bit.
            return !ChromerApplication.getInstance2().getApplicationInfo().nativeLibraryDir.contains("arm64");
        }
        // Any ABI name without "64" counts as 32-bit, so "armeabi-v7a" gives true and "arm64-v8a"
        // false.
        return !PackageUtils.cpuAbi.contains("64");
    }
    
    public static
    boolean isSystemApp(final int flags, final String packageName) {
        // Any package not in excludedPackages is a system app exactly when FLAG_SYSTEM is set;
        // listed packages are never one.
        return !PackageUtils.excludedPackages.contains(packageName) && (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    
    public static
    void launchApp(final String packageName) {
        final Context context = ChromerApplication.getInstance2();
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // absent, and the call then returns quietly.
        if (launchIntent == null) {
            return;
        }
        // NEW_TASK is required because an application context starts the activity; the other two
        // flags reuse and reset an existing task of that app.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(launchIntent);
        }
        catch (Exception ex) {
            // Any start failure shows a short "error" toast instead of propagating.
            AppUtils.showTextToast("error");
        }
    }
    
    public static
    void openPlayStore(final Context context, final String packageName) {
        // A null context returns early. The package name is appended to the store URL unencoded,
        // and a missing handler for the link is silently ignored.
        if (context == null) {
            return;
        }
        final Intent intent = new Intent("android.intent.action.VIEW");
        final StringBuilder sb = new StringBuilder();
        sb.append("https://play.google.com/store/apps/details?id=");
        sb.append(packageName);
        intent.setData(Uri.parse(sb.toString()));
        // NEW_TASK lets a context that may not be an activity start the viewer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {}
    }
}
