/*
 * Copies the OBB file chosen by FixDetailFragment into the package's OBB directory under the same
 * file name, replacing any file already there. It then posts a toast with the success message, or
 * with the exception text if the copy fails.
 */
package com.garralia.chromer.dialog;

import android.os.Environment;

import com.garralia.chromer.appmanager.AppUtils;
import com.p.l.base.log.Logger;
import com.p.l.os.StorageUtils;

import java.io.File;
import java.io.IOException;

class ObbCopyTask implements Runnable {
    final FixDetailFragment fixFragment;
    final String successMessage;

    ObbCopyTask(FixDetailFragment fixDetailFragment, String successMessage) {
        this.fixFragment = fixDetailFragment;
        this.successMessage = successMessage;
    }

    @Override
    public void run() {
        // Read when the task runs, not when it is created, so the fragment's values at that moment
        // are used.
        String pkg = fixFragment.packageName;
        String obbPath = fixFragment.obbPath;

        File file = new File(obbPath);
        File obbRedirectPath = StorageUtils.getObbDir(Environment.getExternalStorageDirectory().getAbsoluteFile(), pkg);
        String logMessage = " obbRedirectPath :" + obbRedirectPath;

        // The target keeps the source name; for example, Download/x.obb is copied to the OBB
        // directory as x.obb.
        File to = new File(obbRedirectPath + "/" + file.getName());
        try {
            if (to.exists()) {
                // The result of delete is ignored; the copy then writes the target.
                to.delete();
            }
            Logger.copyFile(file, to);
        } catch (IOException e) {
            e.printStackTrace();
            // 复制失败，提示原因
            AppUtils.postTextToast(e.toString());
            // Returning here means only the error toast is shown, never the success one.
            return;
        }

        // 复制完成，提示
        AppUtils.postTextToast(successMessage);
    }
}
