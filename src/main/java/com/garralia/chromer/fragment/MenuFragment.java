package com.garralia.chromer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.garralia.chromer.activity.LauncherBase;
import com.garralia.chromer.activity.alias.ActivityAliasH;
import com.parallel.privacybrowser.arm32.R;

public abstract class MenuFragment extends BindingFragment {

    @Override
    protected void setupViews(View view) {
        // Replaces the back icon with the menu icon; skipped when N() is null or img_back is
        // missing.
        View contentView = N();
        if (contentView != null) {
            ImageView imageView = contentView.findViewById(R.id.img_back);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_menu);
            }
        }
        // Replaces any earlier back listener; opens ActivityAliasH with request code 10001, and
        // does nothing when h() returns null.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComponentActivity activity = h();
                // static reads whose values go unused
                int launchState = LauncherBase.launchState;
                int aliasState = ActivityAliasH.aliasState;
                if (activity != null) {
                    activity.startActivityForResult(new Intent(activity, ActivityAliasH.class), 10001);
                }
            }
        });
    }
}
