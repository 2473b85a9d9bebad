package com.garralia.chromer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.parallel.privacybrowser.arm32.R;

/**
 * Sets the screen's layout, lets img_back finish it where the layout has one, then calls
 * initViews.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View back = findViewById(R.id.img_back);
        if (back != null) {
            back.setOnClickListener(new FinishClickListener(this));
        }
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);
}
