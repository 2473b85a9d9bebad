/*
 * Shows the main screen as a ViewPager whose pages come from FixPagerAdapter, and lets the adapter
 * handle the back key first.
 */
package com.garralia.chromer.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.garralia.chromer.dialog.FixPagerAdapter;
import com.garralia.chromer.fragment.BaseActivity;
import com.parallel.privacybrowser.arm32.R;

/**
 * Main screen: the clone apps page and the web plugins page.
 */
public class LauncherBase extends BaseActivity {
    public static int launchState;
    private FixPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewPager viewPager = findViewById(R.id.view_pager);
        adapter = new FixPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The adapter is assigned in initViews, which BaseActivity.onCreate calls, so it is set
        // before any back press; the default back behavior runs only when the adapter reports the
        // press unhandled.
        if (!adapter.isBackHandled()) {
            super.onBackPressed();
        }
    }
}
