/*
 * Abstract data-binding base for a checkable list item; of the views handed to its constructor it
 * stores only the one passed as root, as a public field, and forwards the rest of setup to
 * ViewDataBinding.
 */
package com.garralia.chromer.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCheckBinding extends ViewDataBinding {

    @NonNull
    public final View root;

    protected ItemCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               CheckBox checkbox, CheckBox cbPackaged, View root, ImageView icon,
                               TextView label, TextView packageName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }
}
