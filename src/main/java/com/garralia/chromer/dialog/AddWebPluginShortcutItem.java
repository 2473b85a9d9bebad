/*
 * Single popup entry of the web plugin list: it closes the owner's popup, hands the plugin to
 * AppIconLoader.loadIcon and shows the create_shortcut toast.
 */
package com.garralia.chromer.dialog;

import com.garralia.chromer.ac.webplugin.IconSource;
import com.garralia.chromer.appmanager.AppIconLoader;
import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.view.MenuItemView;
import com.parallel.privacybrowser.arm32.R;

class AddWebPluginShortcutItem extends MenuItemView {

    final WebPluginFragment owner;
    final IconSource plugin;

    AddWebPluginShortcutItem(WebPluginFragment owner, int iconRes, boolean showDivider, IconSource plugin) {
        super(iconRes, showDivider);
        this.owner=owner;
        this.plugin=plugin;
    }

    @Override
    public void onItemClick() {
        if (this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }
        // The toast below follows straight after this call and does not wait for any result from
        // it.
        AppIconLoader.loadIcon(plugin);

        AppUtils.showToast(R.string.create_shortcut);


    }
}
