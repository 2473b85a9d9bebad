/*
 * Pager adapter with two fixed pages: the parallel-apps list at index 0 and the web-plugin list at
 * index 1. Both fragments are created with the adapter, and getItem returns these same instances.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.garralia.chromer.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FixPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private WebPluginFragment pluginFragment = new WebPluginFragment();
    private ParallelAppsFragment appFragment = new ParallelAppsFragment();
    private ViewPager viewPager;

    public FixPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Adding order sets the page indices, so swapping these two lines swaps the tabs.
        fragments.add(appFragment);
        fragments.add(pluginFragment);
        this.viewPager = viewPager;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public boolean isBackHandled(){
        if (viewPager == null) {
            return false;
        }
        int index =  viewPager.getCurrentItem();
        return false;
    }
}
