/*
 * Subclass of AppDetailActivity that adds only a SLOT_INDEX constant of zero.
 */
package com.garralia.chromer.activity.alias;

import android.view.View;

import com.garralia.chromer.activity.AppDetailActivity;

public class fda extends AppDetailActivity implements View.OnClickListener {
    public static final int SLOT_INDEX = 0;

}
