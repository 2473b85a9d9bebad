package com.garralia.chromer.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.install.bridge.PluginManagerApi;
import com.garralia.chromer.activity.alias.gda;
import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.fragment.BindingFragment;
import com.garralia.chromer.info.AppInfo;
import com.p.l.client.core.ClientContext;
import com.p.l.client.gms.env.GmsConstants;
import com.p.l.parcel.PInstalledApkInfo;
import com.parallel.privacybrowser.arm32.R;

/**
 * Lab screen with a GMS install row. The row is hidden when the package is not found or
 * ClientContext reports it as not installable.
 */
public class LabFragment extends BindingFragment implements View.OnClickListener {

    private SwitchCompat installStatusSwitch;
    /**
     * True exactly when the GMS row stays visible. onResume refreshes the switch only in that case.
     */
    private boolean gmsRowVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupViews(View rootView) {
        setTitle(getString(R.string.title_lab));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });


        installStatusSwitch = rootView.findViewById(R.id.app_gms_install_status);
        AppInfo gmsApp = PackageUtils.getPackageInfo2(GmsConstants.GMS_PACKAGE);
        // The listener is attached before the row may be hidden. A hidden row simply never fires
        // it.
        rootView.findViewById(R.id.lay_install_gms).setOnClickListener(this);
        if (gmsApp == null) {
            gmsRowVisible = false;
            rootView.findViewById(R.id.lay_install_gms).setVisibility(View.GONE);
        } else {
            // The package was found here, so only installability decides whether the row stays
            // visible.
            ApplicationInfo applicationInfo = gmsApp.getPackageInfo().applicationInfo;
            if (!ClientContext.get().isInstallable(applicationInfo)) {
                gmsRowVisible = false;
                rootView.findViewById(R.id.lay_install_gms).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Checked whenever PluginManagerApi returns a record for the package with argument 0. This
        // is re-read on every onResume, so the switch follows changes made on the install screen.
        if (gmsRowVisible) {
            PInstalledApkInfo installedApkInfo = PluginManagerApi.getInstalledApkInfo(GmsConstants.GMS_PACKAGE, 0);
            installStatusSwitch.setChecked(installedApkInfo != null);
        }

    }



    @Override
    public void onClick(View v) {
        // Both the guard and the intent need getActivity(), so the click is ignored without it.
        if (getActivity() == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.lay_install_gms) {

            Activity activity = getActivity();
            activity.startActivity(new Intent(activity, gda.class));
        }
    }
}
