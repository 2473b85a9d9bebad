/*
 * Hosts a LabFragment in the act_detail_root container; BaseActivity sets the detail layout before
 * calling initViews, so the container exists when the transaction is built.
 */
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
        return R.layout.activity_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_detail_root, new LabFragment())
                .commit();
    }
}
