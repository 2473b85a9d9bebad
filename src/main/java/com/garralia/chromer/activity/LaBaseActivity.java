package com.garralia.chromer.activity;

import android.os.Bundle;

import com.garralia.chromer.dialog.LabFragment;
import com.garralia.chromer.fragment.BaseActivity;
import com.parallel.privacybrowser.arm32.R;

/**
 * Hosts LabFragment.
 */
public class LaBaseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A restored activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LabFragment())
                    .commit();
        }
    }
}
