/*
 * Runs on the UI thread once adding or removing the required packages has ended. When refresh is
 * set, it first rebinds the view model to the package. It then closes the install view, but only
 * if a view is still attached.
 */
package com.garralia.chromer.appdetail;

import com.garralia.chromer.dialog.GmDetailFragment;

class AppDetailTask implements Runnable
{
    final AppDetailViewModel owner;
    final boolean            refresh;
    final String             packageName;
    
    AppDetailTask(final AppDetailViewModel owner, final boolean refresh, final String packageName) {
        this.owner = owner;
        this.refresh = refresh;
        this.packageName = packageName;
    }
    
    @Override
    public void run() {
        if (this.refresh) {
            this.owner.bindPackage(this.packageName);
        }
        if (this.owner.view != null) {
            ((GmDetailFragment)this.owner.view).closeInstall();
        }
    }
}
