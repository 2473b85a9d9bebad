/*
 * Abstract data-binding base for an ABI list item: it passes the binding component, root view and
 * local observable count to ViewDataBinding and keeps the container FrameLayout as a public field
 * for callers.
 */
package com.garralia.chromer.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemAbiBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    protected ItemAbiBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             ImageView addIcon, FrameLayout container, TextView tvAbi, TextView tvPluginName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
