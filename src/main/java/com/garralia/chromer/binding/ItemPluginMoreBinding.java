/*
 * Concrete binding for the plugin item layout that shows one InstalledApkInfo: setVariable with id
 * 1 stores the plugin, marks it dirty and requests a rebind, and executeBindings then copies its
 * icon and label into the icon and name views. Nothing inside the plugin is observed, so the row
 * refreshes only when setVariable is called again.
 */
package com.garralia.chromer.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garralia.chromer.info.InstalledApkInfo;
import com.parallel.privacybrowser.arm32.R;

public class ItemPluginMoreBinding extends ItemPluginBinding {
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    
    //静态代码块，实现布局映射
    static {
        // Only img_more is found by id, in slot 3, which becomes the container; slots 1 and 2
        // (icon, name) come from the layout's binding tags in the four-entry array.
        viewIds.put(R.id.img_more, 3);
    }

    //脏标记
    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;
    
    
    public ItemPluginMoreBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        // map the layout's views once and hand them to the assigning constructor
        this(binding, root, mapBindings(binding, root, 4, viewIds));
    }

    private ItemPluginMoreBinding(DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0, (FrameLayout) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        icon.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        name.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0x2 forces the first pass and 0x1 marks a new plugin; executeBindings reacts to
            // either.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        
        if (1 == variableId) {
            // A null value is stored as given and later blanks the icon and name, while a value of
            // another type fails here with ClassCastException.
            plugin = (InstalledApkInfo) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local count 0), so there is never a field change to
        // handle.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags; //记录当前的脏标记
            this.dirtyFlags = 0; //清空脏标记
        }
        InstalledApkInfo plugin = this.plugin;
        Drawable pluginIcon = null;
        String pluginLabel = null;
        
        if ((dirtyFlags & 0x3L) != 0) //判断发生变化的标记
        {
            if (plugin != null) {
                pluginIcon = plugin.getIcon(); //拿到app的图标
                pluginLabel = plugin.getLabel(); //拿到app的名字
            }
        }
        // Icon and label are written together under the same mask; for example the initial 0x2
        // pass with no plugin sets a null drawable and null text.
        if ((dirtyFlags & 0x3L) != 0) {
            icon.setImageDrawable(pluginIcon); //设置icon
            TextViewBindingAdapter.setText(name, pluginLabel); //设置名字
        }
    }
}
