/*
 * Builds one popup menu row in code: a vertical LinearLayout with a 36 dp icon, an optional
 * one-pixel divider, and a click listener that calls the subclass's onItemClick. The views are
 * created with the application context from AppUtils, not with an activity.
 */
package com.garralia.chromer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.DisplayUtils;

/**
 * One icon row of the 36 dp popup menus; a divider follows it unless showDivider is false.
 */
public abstract class MenuItemView {
    private final int iconRes;
    private final boolean showDivider;

    public MenuItemView(int iconRes) {
        // The one-argument constructor always adds the divider.
        this(iconRes, true);
    }

    public MenuItemView(int iconRes, boolean showDivider) {
        this.iconRes = iconRes;
        this.showDivider = showDivider;
    }

    public abstract void onItemClick();

    public View createView() {
        Context context = AppUtils.getAppContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        int padding = DisplayUtils.dpToPx(8);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(iconRes);
        // A 36 dp square with 8 dp padding on every side leaves 20 dp for the drawable.
        row.addView(icon, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(36), DisplayUtils.dpToPx(36)));
        if (showDivider) {
            View divider = new View(context);
            // 0x1F000000 is black at alpha 0x1F, about 12% opacity; the height of 1 is one pixel
            // at any density.
            divider.setBackgroundColor(0x1F000000);
            row.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Each createView call builds new views, and each one forwards its click to the same
        // onItemClick.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return row;
    }
}
