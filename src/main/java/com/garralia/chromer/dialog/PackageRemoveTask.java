/*
 * Background job that uninstalls a package through ClientContext and then posts the delete toast;
 * the owner argument is not kept.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.appmanager.AppUtils;
import com.p.l.client.core.ClientContext;
import com.parallel.privacybrowser.arm32.R;

class PackageRemoveTask implements Runnable {

    final String packageName;

    PackageRemoveTask(ParallelAppsFragment owner, String pkg) {
        this.packageName=pkg;
    }

    @Override
    public void run() {
        ClientContext.get().uninstallPackage(packageName, false);
        AppUtils.postImageToast(R.drawable.icon_delete, -1);
    }
}
