// Stands in for the virtualisation engine's runtime client, which runs other apps and can't run here: clones are
// entries of a registry kept in the app's files, each taken from the device's PackageManager by APK path, and
// launching a clone starts the device copy with the engine's hooks installed.
package com.p.l.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.p.l.client.ClientConfig;
import com.p.l.client.hook.ids.IdHooks;
import com.p.l.client.hook.location.LocationHook;
import com.p.l.os.LocalUserHandle;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;
import com.p.l.server.CloneRegistry;

import app.install.bridge.PluginManagerApi;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ClientContext {
    private static final ClientContext INSTANCE = new ClientContext();

    private volatile Context context;
    private volatile String hostPackageName;

    public static ClientContext get() {
        return INSTANCE;
    }

    /** Called by the start-up entry; a new start runs no clone yet. */
    public void attach(Context context, String hostPackageName) {
        this.context = context;
        this.hostPackageName = hostPackageName;
        ClientConfig.getInstance().bind(null, -1);
    }

    public Context getContext() {
        return context;
    }

    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getHostPackageName() {
        return hostPackageName;
    }

    /** The uid of the clone this process runs, -1 while it runs none. */
    public int getVirtualUid() {
        return ClientConfig.getInstance().getVirtualUid();
    }

    public List<PInstalledApkInfo> getInstalledApps() {
        return CloneRegistry.load(context);
    }

    public boolean isAppInstalled(String packageName) {
        return PluginManagerApi.getInstalledApkInfo(packageName, LocalUserHandle.myUserId()) != null;
    }

    /** True when a device package lives at the app's APK path, which installPackage takes it from. */
    public boolean isInstallable(ApplicationInfo info) {
        return info != null && findDevicePackage(info.sourceDir) != null;
    }

    /** Clones the device package whose APK is at apkPath; a clone of the same package is replaced. */
    public synchronized PInstallResult installPackage(String apkPath, int flags) {
        PackageInfo device = findDevicePackage(apkPath);
        if (device == null) {
            return new PInstallResult(false, null, "no device package at " + apkPath);
        }
        List<PInstalledApkInfo> apps = CloneRegistry.load(context);
        remove(apps, device.packageName);
        apps.add(new PInstalledApkInfo(device.packageName, apkPath, System.currentTimeMillis(), flags,
                device.getLongVersionCode(), device.versionName));
        try {
            CloneRegistry.save(context, apps);
        } catch (IOException e) {
            return new PInstallResult(false, device.packageName, e.toString());
        }
        return new PInstallResult(true, device.packageName, null);
    }

    /** The stand-in keeps no data of a clone apart from its entry, so keepData changes nothing. */
    public synchronized boolean uninstallPackage(String packageName, boolean keepData) {
        List<PInstalledApkInfo> apps = CloneRegistry.load(context);
        if (!remove(apps, packageName)) {
            return false;
        }
        try {
            CloneRegistry.save(context, apps);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts a clone: this process takes on the clone's process name and uid, the hooks go in, and the device
     * copy's launch intent is started. False when the package is no clone or has no launcher entry.
     */
    public boolean launchApp(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null || !isAppInstalled(packageName)) {
            return false;
        }
        ApplicationInfo info;
        try {
            info = getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        ClientConfig.getInstance().bind(info.processName != null ? info.processName : packageName, info.uid);
        IdHooks.install();
        LocationHook.install();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private PackageInfo findDevicePackage(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app != null && (apkPath.equals(app.sourceDir) || apkPath.equals(app.publicSourceDir))) {
                return info;
            }
        }
        return null;
    }

    private static boolean remove(List<PInstalledApkInfo> apps, String packageName) {
        boolean removed = false;
        for (Iterator<PInstalledApkInfo> it = apps.iterator(); it.hasNext(); ) {
            if (it.next().packageName.equals(packageName)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
