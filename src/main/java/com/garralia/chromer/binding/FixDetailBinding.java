/*
 * Data-binding class for the fix-detail layout: it gathers the root RelativeLayout and six child
 * views into a seven-slot array, hands the six child views to the ItemCheckBinding constructor,
 * and tags the root with itself. With no variables or observed fields, a binding pass only clears
 * the one dirty bit set at construction.
 */
package com.garralia.chromer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.parallel.privacybrowser.arm32.R;

public class FixDetailBinding extends ItemCheckBinding  {

    /**
     * Maps each child view id to its slot in the array built by mapBindings; slot 0 holds the root
     * layout, which is why seven slots are requested for six entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.com_title, 1);
        sViewsWithIds.put(R.id.img_app_icon, 2);
        sViewsWithIds.put(R.id.cb_download_finish, 3);
        sViewsWithIds.put(R.id.tv_start_download, 4);
        sViewsWithIds.put(R.id.cb_fix_finish, 5);
        sViewsWithIds.put(R.id.tv_start_fix, 6);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FixDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sViewsWithIds));
    }
    private FixDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast depends on the slot numbers above, for example slot 3 must hold a CheckBox and
        // slot 4 a TextView; renumbering one side without the other gives a ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[5]
            , (View) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stored under the library's dataBinding key so that a lookup from the root view returns
        // this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Only bit 0x1 is pending after construction. executeBindings() clears it back to 0.
                mDirtyFlags = 0x1L;
        }
        // Queues a binding pass; until it runs, hasPendingBindings reports true.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
