package app.install.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.info.InstalledApkInfo;
import com.p.l.client.core.ClientContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Jobs 5 and 7: install, list, query, update and uninstall clones as the UI calls the engine. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerApiTest {
    private static final String PKG = "com.example.one";
    private static final String APK = "/data/app/one/base.apk";

    private static ApplicationInfo onDevice(long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.setLongVersionCode(version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = APK;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }

    @Test
    public void installListQueryAndUninstall() {
        ApplicationInfo app = onDevice(3);
        assertTrue(ClientContext.get().isInstallable(app));
        ApplicationInfo gone = new ApplicationInfo();
        gone.sourceDir = "/data/app/none/base.apk";
        assertFalse(ClientContext.get().isInstallable(gone));
        Map<String, Integer> apks = new LinkedHashMap<>();
        apks.put(APK, 384);
        apks.put("/data/app/none/base.apk", 384);
        List<String> results = new ArrayList<>();
        PluginManagerApi.checkUpdates(apks, (source, pkg, finish, success, result) ->
                results.add(source + " " + pkg + " " + finish + " " + success));
        assertEquals(Arrays.asList(APK + " " + PKG + " false true", "/data/app/none/base.apk null true false"), results);

        assertEquals(1, ClientContext.get().getInstalledApps().size());
        InstalledApkInfo clone = PackageUtils.getInstalledApk(PKG);
        assertEquals(3, clone.getVersionCode());
        assertEquals(384, clone.getInstallFlags());
        assertTrue(ClientContext.get().isAppInstalled(PKG));

        ClientContext.get().uninstallPackage(PKG, false);
        assertNull(PluginManagerApi.getInstalledApkInfo(PKG, 0));
        assertTrue(ClientContext.get().getInstalledApps().isEmpty());
    }

    @Test
    public void cloneKeepsItsVersionUntilUpdatedFromTheNewerDeviceCopy() throws Exception {
        onDevice(3);
        assertTrue(ClientContext.get().installPackage(APK, 384).isSuccess);
        onDevice(5);
        assertEquals(3, PackageUtils.getInstalledApk(PKG).getVersionCode());
        assertEquals(5, RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(PKG, 0).getLongVersionCode());

        assertTrue(ClientContext.get().installPackage(APK, 384 | 4).isSuccess);
        assertEquals(1, ClientContext.get().getInstalledApps().size());
        assertEquals(5, PackageUtils.getInstalledApk(PKG).getVersionCode());
        assertEquals(388, PackageUtils.getInstalledApk(PKG).getInstallFlags());
    }
}
