/*
 * An app list item built from a PInstalledApkInfo record. The constructor copies the package name,
 * version, install time and flags from the record's PackageInfo, formats the install date, and
 * loads the label and icon. The icon is held only weakly and is reloaded from the ApplicationInfo
 * once collected. A null record gives a placeholder item with just the clone icon.
 */
package com.garralia.chromer.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.appmanager.AppUtils;
import com.p.l.parcel.PInstalledApkInfo;
import com.parallel.privacybrowser.arm32.R;

import java.lang.ref.WeakReference;

public class InstalledApkInfo extends AppItem {

    private PInstalledApkInfo apkInfo;

    // 该变量要封装一下，辅助避免内存泄漏
    private WeakReference<Drawable> iconRef;
    private PackageInfo packageInfo;
    private ApplicationInfo appInfo;
    // cache
    private String packageName;
    private String label;
    private String versionName;
    private String installDate;
    private long installTime;
    private int versionCode;
    private int installFlags;

    public boolean placeholder;

    /**
     * A placeholder keeps every other field null or 0 and has no ApplicationInfo.
     */
    public InstalledApkInfo(PInstalledApkInfo apkInfo) {
        if(apkInfo == null) {
            placeholder = true;
            iconRef = new WeakReference<>(ChromerApplication.getInstance2().getDrawable(R.drawable.icon_clone));
            return;
        }
        this.apkInfo = apkInfo;
        packageName = this.apkInfo.packageName;
        // The record must return a PackageInfo, since its applicationInfo and version fields are
        // read straight after.
        packageInfo = this.apkInfo.getPackageInfo(0);
        appInfo = this.packageInfo.applicationInfo;
        installTime = this.apkInfo.installTime;
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
        // Fixed at construction in AppUtils.formatDate's year_MM_dd form.
        installDate = AppUtils.formatDate(installTime);
        installFlags = this.apkInfo.installFlags;

        loadAppData(ChromerApplication.getInstance2(), appInfo);
    }

    /**
     * Sets the label and a weak icon reference from PackageManager. If loading throws, the label
     * becomes "error" when still empty, and the launcher icon is used only when no reference
     * existed yet. A collected earlier reference is kept, so getIcon can then return null.
     */
    private void loadAppData(Context context, ApplicationInfo info) {
        if (info == null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            CharSequence labelText = info.loadLabel(packageManager);
            if (labelText != null) {
                label = labelText.toString();
            }
            // Only this weak reference holds the new drawable, so it may be collected as soon as
            // callers stop using it.
            iconRef = new WeakReference<>(info.loadIcon(packageManager));
        } catch (Throwable e) {
            e.printStackTrace();
            if(TextUtils.isEmpty(label)) {
                label = "error";
            }
            if(iconRef == null) {
                iconRef = new WeakReference<>(ChromerApplication.getInstance2().getDrawable(R.drawable.ic_launcher));
            }
        }
    }

    public Drawable getIcon() {
        // Reloads once the drawable is collected. A placeholder has no ApplicationInfo, so
        // loadAppData returns at once and the result can be null.
        if (iconRef == null || iconRef.get() == null) {
            loadAppData(ChromerApplication.getInstance2(), appInfo);
        }
        return iconRef.get();
    }

    public int getInstallFlags() {
        return installFlags;
    }

    public String getInstallDate() {
        return installDate;
    }

    public String getInstallPath() {
        return appInfo.sourceDir;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
