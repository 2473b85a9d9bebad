/*
 * Posted to the UI thread when a plugin-manager reinstall ends. On success it rebinds the
 * InstallViewModel to the package. In every case it then tells the attached
 * ParallelAppDetailFragment to finish the install, unless reset() has cleared the view.
 */
package com.garralia.chromer.appdetail;

import com.garralia.chromer.dialog.ParallelAppDetailFragment;

class InstallTask implements Runnable
{
    final InstallViewModel owner;
    final boolean          success;
    final String           packageName;
    
    InstallTask(final InstallViewModel owner, final boolean success, final String packageName) {
        this.owner = owner;
        this.success = success;
        this.packageName = packageName;
    }
    
    @Override
    public void run() {
        if (this.success) {
            this.owner.bindPackage(this.packageName);
        }
        if (this.owner.view != null) {
            ((ParallelAppDetailFragment)this.owner.view).finishInstall();
        }
    }
}
