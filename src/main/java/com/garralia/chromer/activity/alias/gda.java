/*
 * Subclass of FixDetailActivity that adds only a SLOT_INDEX constant of zero.
 */
package com.garralia.chromer.activity.alias;

import android.view.View;

import com.garralia.chromer.activity.FixDetailActivity;

public class gda extends FixDetailActivity implements View.OnClickListener {
    public static final int SLOT_INDEX = 0;

}
