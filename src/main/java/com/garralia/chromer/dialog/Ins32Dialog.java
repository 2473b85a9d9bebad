/*
 * Dialog that shows an app's icon next to a 32 or 64 launcher icon and offers a button to open or
 * fetch a helper package. show() passes the target package and the ins32 flag as arguments, and
 * onViewCreated reads them back to choose the icons.
 */
package com.garralia.chromer.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.garralia.chromer.appmanager.PackageUtils;
import com.garralia.chromer.info.AppInfo;
import com.parallel.privacybrowser.arm32.R;

public class Ins32Dialog extends DialogFragment {

    /**
     * ins32 picks the left icon: true draws the 32 icon and false the 64 icon. pkg chooses the
     * right-hand icon.
     */
    public static void show(boolean ins32, String pkg, @NonNull FragmentManager manager) {
        Ins32Dialog dialog = new Ins32Dialog();

        Bundle bundle = new Bundle();
        bundle.putString("pkg", pkg);
        bundle.putBoolean("ins32", ins32);

        dialog.setArguments(bundle);

        dialog.show(manager, "free_vpn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_ins_32, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // getArguments() is dereferenced without a check, so instances must be built through show(). A
        // missing key falls back to an empty package and ins32 true.
        String pkg = getArguments().getString("pkg", "");
        boolean ins32 = getArguments().getBoolean("ins32", true);
        // With an empty pkg from the fallback, the icon lookup receives an empty package name.
        Drawable icon = PackageUtils.getAppIcon(pkg);
        String label = PackageUtils.getAppLabel(pkg);

        TextView cloneTitleView = view.findViewById(R.id.tv_clone);
        // The title is the localized title_parallel string inserted into a fixed arrow pattern.
        cloneTitleView.setText(String.format("=>=> %s =>>", getResources().getString(R.string.title_parallel)));
        ImageView leftIconView = view.findViewById(R.id.img_left);
        ImageView rightIconView = view.findViewById(R.id.img_right);
        rightIconView.setImageDrawable(icon);

        // AddAppDialog passes false for an incompatible app on a 32-bit device and true for a
        // compatible app elsewhere. So the left icon shows the 64 icon in the first case and the
        // 32 icon in the second.
        if (ins32) {
            leftIconView.setImageResource(R.drawable.ic_launcher_32);
        } else {
            leftIconView.setImageResource(R.drawable.ic_launcher_64);
        }

        view.findViewById(R.id.tv_btn_get_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button launches the package when it is found, otherwise it opens its store
                // page. dismiss() follows either way.
                AppInfo app = PackageUtils.getPackageInfo2("com.dualspace.cloneapp.parallelspace.lite");
                if (app != null) {
                    PackageUtils.launchApp(app.getPackageName());
                } else {
                    PackageUtils.openPlayStore(getActivity(), "com.dualspace.cloneapp.parallelspace.lite");
                }

                dismiss();
            }
        });
    }
}
