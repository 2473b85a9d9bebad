package com.garralia.chromer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.garralia.chromer.activity.LauncherBase;
import com.garralia.chromer.activity.alias.hoga;
import com.parallel.privacybrowser.arm32.R;

public abstract class MenuFragment extends BindingFragment {

    @Override
    protected void setupViews(View view) {
        // Replaces the back icon with the menu icon; skipped when getView() is null or img_back is
        // missing.
        View contentView = getView();
        if (contentView != null) {
            ImageView imageView = contentView.findViewById(R.id.img_back);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_menu);
            }
        }
        // Replaces any earlier back listener; opens hoga with request code 10001, and
        // does nothing when getActivity() returns null.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComponentActivity activity = getActivity();
                // static reads whose values go unused
                int launchState = LauncherBase.launchState;
                int aliasState = hoga.aliasState;
                if (activity != null) {
                    activity.startActivityForResult(new Intent(activity, hoga.class), 10001);
                }
            }
        });
    }
}
