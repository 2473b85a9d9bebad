// Stands in for the virtualisation engine's install bridge: installs APKs into the clone registry and answers
// each one.
package app.install.bridge;

import com.p.l.client.core.ClientContext;
import com.p.l.os.LocalUserHandle;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.Iterator;
import java.util.Map;

public class PluginManagerApi {

    public interface InstallCallback {
        void onResult(String source, String packageName, boolean finish, boolean success, String result);
    }

    /** Installs each APK path with its flags, in map order, calling back once per APK; finish is set on the last. */
    public static void checkUpdates(Map<String, Integer> apks, InstallCallback callback) {
        Iterator<Map.Entry<String, Integer>> it = apks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> apk = it.next();
            PInstallResult result = ClientContext.get().installPackage(apk.getKey(), apk.getValue());
            callback.onResult(apk.getKey(), result.packageName, !it.hasNext(), result.isSuccess, result.error);
        }
    }

    /** The clone of packageName, null when there is none; clones live in one user only. */
    public static PInstalledApkInfo getInstalledApkInfo(String packageName, int userId) {
        if (userId != LocalUserHandle.myUserId()) {
            return null;
        }
        for (PInstalledApkInfo info : ClientContext.get().getInstalledApps()) {
            if (info.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }
}
