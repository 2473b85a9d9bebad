/*
 * Abstract data-binding base for a plugin list item: it exposes the container, icon and name views
 * and holds the InstalledApkInfo that the concrete binding draws from.
 */
package com.garralia.chromer.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garralia.chromer.info.InstalledApkInfo;

public abstract class ItemPluginBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;
    /**
     * Written by the subclass's setVariable for id 1 and read each time the bindings run.
     */
    protected InstalledApkInfo plugin;

    protected ItemPluginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout container, ImageView icon, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.name = name;
    }
}
