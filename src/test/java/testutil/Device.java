/*
 * Puts fake apps into Robolectric's shadow PackageManager. install fills a PackageInfo with
 * versions, label, flags, a /data/app source path and an ABI. When launchable is set, it calls
 * handler to register a pkg + ".Main" activity with a MAIN/LAUNCHER filter.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Puts apps on the test device. */
public final class Device {
    private Device() {
    }

    /** Installs a device app, with a launcher entry when launchable; returns its APK path. */
    public static String install(String pkg, String label, int version, String abi, boolean launchable, int flags) {
        // This build is the 32-bit one.
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getApplicationInfo(), "primaryCpuAbi", "armeabi-v7a");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The version number doubles as the version name, so 3 gives "3.0".
        info.versionName = version + ".0";
        info.setLongVersionCode(version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // The path is built as /data/app/<pkg>-<version>/base.apk, so com.x at version 3 gives
        // /data/app/com.x-3/base.apk; it is also what install returns.
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "-" + version + "/base.apk";
        // primaryCpuAbi is a hidden field, so it is set by reflection, as for the app's own info
        // above.
        ReflectionHelpers.setField(info.applicationInfo, "primaryCpuAbi", abi);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (launchable) {
            handler(new ComponentName(pkg, pkg + ".Main"), new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
        }
        return info.applicationInfo.sourceDir;
    }

    /** Registers an activity that takes the filter, with the given category. */
    public static void handler(ComponentName activity, IntentFilter filter, String category) {
        // The caller's filter is changed in place by adding the category.
        filter.addCategory(category);
        // The activity is added first because the shadow only attaches filters to an activity it
        // already knows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
