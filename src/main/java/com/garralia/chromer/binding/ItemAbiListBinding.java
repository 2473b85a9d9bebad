/*
 * Concrete binding for the ABI list item layout: the public constructor has mapBindings collect
 * five view slots (slot 0 is the root FrameLayout, slots 1–4 come from the id table), and the
 * private constructor hands them to ItemAbiBinding, tags the root with this binding and schedules
 * a first pass. No variable or observable drives any view, so executeBindings only clears the
 * dirty flags that hasPendingBindings reports.
 */
package com.garralia.chromer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.parallel.privacybrowser.arm32.R;

public class ItemAbiListBinding extends ItemAbiBinding {

    /**
     * Maps four view ids in the layout to slot indices in the array mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.img_add_icon, 1);
        viewIds.put(R.id.tv_plugin_name, 2);
        viewIds.put(R.id.img_more, 3);
        viewIds.put(R.id.tv_abi, 4);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    public ItemAbiListBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        // map the layout's views once and hand them to the assigning constructor
        this(binding, root, mapBindings(binding, root, 5, viewIds));
    }

    private ItemAbiListBinding(DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0, (ImageView) bindings[1], (FrameLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[2]);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0x2 marks the initial pass; it stays pending until executeBindings clears it.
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
        return 1 == variableId;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
