/*
 * Backs a detail screen for the required Google packages with observable fields for data binding.
 * bindPackage fills the fields from the plugin manager's installed copy when there is one, and
 * otherwise from the device's own package. installApp starts the install view, then works on a
 * background thread. With no installed copy, it hands the device APKs of every required package to
 * the plugin manager; otherwise it uninstalls them all from the client. An AppDetailTask posted to
 * the UI thread then closes the install view. The view is held as an AppDetailView but cast to
 * GmDetailFragment, and clear() drops it along with both package records.
 */
package com.garralia.chromer.appdetail;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.garralia.chromer.appmanager.AppHelper;
import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.dialog.GmDetailFragment;
import com.garralia.chromer.info.AppInfo;
import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.client.core.ClientContext;
import com.p.l.client.google.support.GoogleApps;
import com.parallel.privacybrowser.arm32.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import com.garralia.chromer.activity.alias.ChromerApplication;
import app.install.bridge.PluginManagerApi;

public
class AppDetailViewModel
{
    public final ObservableField<Drawable> icon;
    public final ObservableField<String> installPath;
    public final ObservableBoolean installed;
    public final ObservableField<String> label;
    public final ObservableField<String> packageName;
    /**
     * The device's own package for the bound name, from the PackageManager; null when the device
     * doesn't have it.
     */
    private AppInfo packageInfo;
    /**
     * Copy held by the plugin manager; whether it is null decides if installApp adds or removes
     * the required packages.
     */
    public InstalledApkInfo installedApk;
    public final ObservableField<String> versionCode;
    /**
     * Null after clear(); code that uses it checks for null before casting to GmDetailFragment.
     */
    AppDetailViewModel.AppDetailView view;
  
    public
    AppDetailViewModel(final AppDetailViewModel.AppDetailView view) {
        this.icon = new ObservableField<>();
        this.label = new ObservableField<>();
        this.packageName = new ObservableField<>();
        this.versionCode = new ObservableField<>();
        this.installPath = new ObservableField<>();
        // Stays false until bindPackage finds an installed copy.
        this.installed = new ObservableBoolean(false);
        this.view = view;
    }
    
    /**
     * Static so the background removal runnable can close the host activity; it does nothing when
     * the view was cleared or the fragment has no activity.
     */
    static
    void finishActivity(final AppDetailViewModel appDetailViewModel) {
        final AppDetailViewModel.AppDetailView view = appDetailViewModel.view;
        if (view != null) {
            final Fragment gmDetailFragment = (GmDetailFragment)view;
            if (gmDetailFragment.getActivity() != null) {
                gmDetailFragment.getActivity().finish();
            }
        }
    }
    
    public
    void installApp() {
        // With no installed copy the add path runs, and it needs a device package with
        // PackageInfo; otherwise control falls through to the removal path below.
        final InstalledApkInfo installedApk = this.installedApk;
        if (installedApk == null) {
            final AppInfo packageInfo = this.packageInfo;
            if (packageInfo != null && packageInfo.getPackageInfo() != null) {
                ((GmDetailFragment)this.view).startInstall(this.packageInfo);
                // Building the APK map and calling the plugin manager happen off the UI thread;
                // only the result task comes back to it.
                TaskExecutor.getInstance().runInBackground(new Runnable() {
                    @Override
                    public
                    void run() {
                        final List<String> packages = GoogleApps.getRequiredPackages();
                        final LinkedHashMap<String, Integer> apkFlags = new LinkedHashMap<String, Integer>();
                        int flags;
                        // One flag value is used for every entry, chosen by this app's ABI: 1280
                        // on a 32-bit build, 256 otherwise.
                        if (PackageUtils.isAbi32()) {
                            flags = 1280;
                        }
                        else {
                            flags = 256;
                        }
                        final Iterator<String> iterator = packages.iterator();
                        while (iterator.hasNext()) {
                            // Required packages missing from the device are skipped, so the map
                            // may be empty; keys are APK source paths, kept in the order
                            // getRequiredPackages gives.
                            final AppInfo requiredApp = PackageUtils.getPackageInfo2(iterator.next());
                            if (requiredApp != null && requiredApp.getPackageInfo() != null) {
                                apkFlags.put(requiredApp.getPackageInfo().applicationInfo.sourceDir, flags);
                            }
                        }
                        PluginManagerApi.checkUpdates(apkFlags, new PluginManagerApi.InstallCallback() {
                            @Override
                            public
                            void onResult(final String source, final String installedPackage, final boolean finish, final boolean success, final String result) {
                                // Only the last result posts a task, whether or not it succeeded;
                                // the task rebinds and then closes the install view.
                                if (finish) {
                                    TaskExecutor.getInstance().runOnUiThread(new AppDetailTask(AppDetailViewModel.this, true, AppDetailViewModel.this.packageInfo.getPackageName()));
                                }
                            }
                        });
                    }
                });
                return;
            }
            // With neither copy there is nothing to install from, and nothing to remove.
            return;
        }
        ((GmDetailFragment)this.view).startInstall(this.packageInfo);
        // Removal path: each required package is uninstalled from the client in turn, then a task
        // that doesn't rebind is posted and the host activity is finished.
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public
            void run() {
                final Iterator<String> iterator = GoogleApps.getRequiredPackages().iterator();
                while (iterator.hasNext()) {
                    ClientContext.get().uninstallPackage(iterator.next(), false);
                }
                // With refresh false, the task leaves the fields as they were and only closes the
                // install view.
                TaskExecutor.getInstance().runOnUiThread(new AppDetailTask(AppDetailViewModel.this, false, AppDetailViewModel.this.packageInfo.getPackageName()));
                finishActivity(AppDetailViewModel.this);
            }
        });
    }
    
    public
    void clear() {
        this.packageInfo = null;
        this.installedApk = null;
        this.view = null;
    }
    
    /**
     * Both lookups run on each call, so calling it again after a change picks up the new state.
     * installPath is set only from an installed copy, so it keeps its earlier value otherwise.
     * When neither copy exists, only installed changes.
     */
    public
    void bindPackage(final String pkgName) {
        this.installedApk = PackageUtils.getInstalledApk(pkgName);
        this.installed.set(this.installedApk != null);
        this.packageInfo = PackageUtils.getPackageInfo2(pkgName);
        final InstalledApkInfo installedApk = this.installedApk;
        if (installedApk == null) {
            final AppInfo packageInfo = this.packageInfo;
            if (packageInfo != null) {
                this.icon.set(packageInfo.getIcon());
                this.label.set(packageInfo.getLabel());
                this.packageName.set(packageInfo.getPackageName());
                this.versionCode.set(String.valueOf(packageInfo.getVersionCode()));
            }
        }
        else {
            this.icon.set(installedApk.getIcon());
            this.label.set(this.installedApk.getLabel());
            this.packageName.set(this.installedApk.getPackageName());
            this.versionCode.set(String.valueOf(this.installedApk.getVersionCode()));
            this.installPath.set(this.installedApk.getInstallPath());
        }
    }
    
    /**
     * The subject joins the localized feedback string, package name and version name with
     * underscores; for package a.b at version 1.2 it ends in "_a.b_1.2". Nothing is sent when no
     * device package is bound.
     */
    public
    void sendFeedback() {
        final AppInfo packageInfo = this.packageInfo;
        if (packageInfo != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(ChromerApplication.getInstance2().getString(R.string.feedback));
            sb.append("_");
            sb.append(this.packageInfo.getPackageName());
            sb.append("_");
            sb.append(this.packageInfo.getVersionName());
            AppHelper.sendFeedback(sb.toString(), AppHelper.feedbackBody(""));
        }
    }
    
    /**
     * Implemented by GmDetailFragment, which the view model casts to. startInstall is called
     * before background work starts, and closeInstall is called from AppDetailTask when it ends.
     */
    public
    interface AppDetailView
    {
        void closeInstall();

        void startInstall(AppInfo appInfo);
    }
}
