/*
 * Abstract data-binding base for a header row that shows an InstallViewModel: it exposes the root,
 * icon and four text views as public fields and leaves setModel to the concrete binding, which
 * fills the protected model field and refreshes the views.
 */
package com.garralia.chromer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garralia.chromer.appdetail.InstallViewModel;

public abstract class ItemHeaderBinding extends ViewDataBinding {

    @NonNull
    public final View root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView detail;

    /**
     * Written by the subclass's setModel and read while binding and in click callbacks.
     */
    protected InstallViewModel model;

    protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                View root, ImageView icon, TextView title,
                                TextView subtitle, TextView status, TextView detail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.detail = detail;
    }

    public abstract void setModel(InstallViewModel viewModel);
}
