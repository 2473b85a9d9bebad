/*
 * Hosts FixDetailFragment in the shared activity_detail layout, passing on the launching intent's
 * extras as its arguments.
 */
package com.garralia.chromer.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garralia.chromer.dialog.FixDetailFragment;
import com.garralia.chromer.fragment.BaseActivity;
import com.parallel.privacybrowser.arm32.R;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * The intent's extras, which may be null, go to fragment.setArguments before FixDetailFragment is placed
     * in act_detail_root.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        Fragment fragment = new FixDetailFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in act_detail_root, so a repeated call leaves one
        // copy instead of stacking them.
        fragmentTransaction.replace(R.id.act_detail_root, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Empty body: any click routed to this listener has no effect.
     */
    @Override
    public void onClick(View view) {
    }
}
