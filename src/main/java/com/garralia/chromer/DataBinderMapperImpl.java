/*
 * Maps layout resource ids to binding classes so the data-binding runtime can build a binding for
 * an inflated view. A static table turns each supported layout id into an internal index from 1 to
 * 5. getDataBinder branches on that index, checks the view's tag against the expected layout tag,
 * and constructs the matching binding. collectDependencies adds the library's base-adapter mapper
 * so its layouts resolve as well.
 */
package com.garralia.chromer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garralia.chromer.binding.FixDetailBinding;
import com.garralia.chromer.binding.ItemAbiListBinding;
import com.garralia.chromer.binding.ItemHeaderRowBinding;
import com.garralia.chromer.binding.ItemPluginMoreBinding;
import com.garralia.chromer.binding.ItemSettingsRowBinding;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Capacity 5 matches the entries put below; SparseIntArray.get returns 0 for an absent key,
     * which is why the indices start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item_clone_add_btn, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gm_detail, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_parallel_app_detail, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_parallel_fix_detail, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, a layout id missing from the table gives 0 here, skips every branch and
        // ends in the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The root tag names the layout variant, so an untagged view cannot be checked and
            // this fails at once rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                // The tag must match exactly; any other tag throws IllegalArgumentException
                // instead of building a binding for the wrong layout.
                if ("layout/app_item_0".equals(tag)) {
                    return new ItemPluginMoreBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item is invalid. Received: " + tag);
            }
            if (localizedLayoutId == 2) {
                if ("layout/app_item_clone_add_btn_0".equals(tag)) {
                    return new ItemAbiListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_clone_add_btn is invalid. Received: " + tag);
            }
            if (localizedLayoutId == 3) {
                if ("layout/fragment_gm_detail_0".equals(tag)) {
                    return new ItemSettingsRowBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_gm_detail is invalid. Received: " + tag);
            }
            if (localizedLayoutId == 4) {
                if ("layout/fragment_parallel_app_detail_0".equals(tag)) {
                    return new ItemHeaderRowBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_parallel_app_detail is invalid. Received: " + tag);
            }
            if (localizedLayoutId == 5) {
                if ("layout/fragment_parallel_fix_detail_0".equals(tag)) {
                    return new FixDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_parallel_fix_detail is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // This overload never builds a binding: it returns null for a null or empty array, an
        // unknown layout id, or a tagged first view, and throws only when the first view has no
        // tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
