/*
 * Base fragment that inflates getLayoutId() through data binding and passes the created view to
 * setupViews. It also sets the shared title text and back-button listener once the view exists.
 */
package com.garralia.chromer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.parallel.privacybrowser.arm32.R;

public abstract class BindingFragment extends Fragment {
    protected ViewDataBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // When no binding is produced, the layout is inflated plainly with a null parent, so the
        // container's layout params are not applied.
        return binding == null ? inflater.inflate(getLayoutId(), null) : binding.getRoot();
    }

    /**
     * Does nothing when getView() returns null or the root has no tv_common_title.
     */
    public void setTitle(String title) {
        View root = getView();
        if (root == null) return;
        TextView tvTitle = root.findViewById(R.id.tv_common_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        View root = getView();
        // getView() is null before onCreateView returns or after the view is destroyed, and the
        // call then does nothing.
        if (root == null) return;
        ImageView imageClose = root.findViewById(R.id.img_back);
        if (imageClose != null) {
            imageClose.setOnClickListener(listener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews(View view);
}
