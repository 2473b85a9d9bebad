/*
 * Dialog built from fragment_dialog_free_vpn whose only wired control is the get-free button. It
 * carries no arguments, so show() just adds a fresh instance under the tag "free_vpn".
 */
package com.garralia.chromer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.info.AppInfo;
import com.parallel.privacybrowser.arm32.R;

/**
 * Single-button dialog. The button launches the target package if getPackageInfo2 finds it,
 * otherwise it opens that package's store page. dismiss() runs in both cases.
 */
public class FreeVpnDialog extends DialogFragment {


    /**
     * No state is passed in, so a rebuilt instance behaves exactly like a new one.
     */
    public static void show(@NonNull FragmentManager manager) {
        FreeVpnDialog dialog = new FreeVpnDialog();
        dialog.show(manager, "free_vpn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_free_vpn, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_btn_get_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs at click time, so an install made after the dialog opened is
                // detected.
                AppInfo app = PackageUtils.getPackageInfo2("com.trustyourself");
                if (app==null) {
                    PackageUtils.openPlayStore(getActivity(), "com.trustyourself");
                } else {
                    PackageUtils.launchApp(app.getPackageName());
                }

                // dismiss() runs after the launch or store request has been issued.
                dismiss();
            }
        });
    }
}
