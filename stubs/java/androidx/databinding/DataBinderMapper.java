package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for the data binding runtime's DataBinderMapper: turns an inflated layout into its
 * binding, or null when the mapper does not own the layout.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * Other mappers this one needs registered beside it.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
