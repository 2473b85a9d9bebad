/*
 * Subclass of DetailFragmentActivity that adds only a SLOT_INDEX constant of zero.
 */
package com.garralia.chromer.activity.alias;

import android.view.View;

import com.garralia.chromer.activity.DetailFragmentActivity;

public class da extends DetailFragmentActivity implements View.OnClickListener {
    public static final int SLOT_INDEX = 0;

}
