/*
 * Builds the menu screen on BaseActivity: BaseActivity sets the layout from getLayoutId, then
 * initViews makes this activity the click listener of five menu entries. onClick routes each click
 * by view id. Accelerate, lab and about start activities. Rate shows RateDialog. Free VPN shows
 * its dialog through the support fragment manager, which is available because BaseActivity extends
 * FragmentActivity.
 */
package com.garralia.chromer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garralia.chromer.activity.alias.aca;
import com.garralia.chromer.activity.alias.la;
import com.garralia.chromer.dialog.FreeVpnDialog;
import com.garralia.chromer.fragment.BaseActivity;
import com.garralia.chromer.rate.RateDialog;
import com.parallel.privacybrowser.arm32.R;

/**
 * Menu screen: accelerate, lab, about, rate and free VPN.
 */
public class HogaBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance in the process; nothing in this class reads
     * or writes it.
     */
    public static int aliasState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hoga;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.tv_menu_accelerate).setOnClickListener(this);
        findViewById(R.id.tv_menu_lab).setOnClickListener(this);
        findViewById(R.id.tv_menu_about).setOnClickListener(this);
        findViewById(R.id.tv_menu_rate).setOnClickListener(this);
        findViewById(R.id.tv_menu_free_vpn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from any view outside the five registered ids matches no branch and is ignored.
        if (id == R.id.tv_menu_accelerate) {
            startActivity(new Intent(this, aca.class));
        } else if (id == R.id.tv_menu_lab) {
            startActivity(new Intent(this, la.class));
        } else if (id == R.id.tv_menu_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.tv_menu_rate) {
            RateDialog.showRateDialog(this);
        } else if (id == R.id.tv_menu_free_vpn) {
            FreeVpnDialog.show(getSupportFragmentManager());
        }
    }
}
