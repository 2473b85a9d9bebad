/*
 * Popup dismiss listener whose only work is a null check on the activity, which throws
 * NullPointerException when it is null.
 */
package com.garralia.chromer.ac.webplugin;

import android.widget.PopupWindow;

import java.util.Objects;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final PluginBaseActivity activity;


    MenuDismissListener(PluginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Objects.requireNonNull(activity);
    }
}
