/*
 * Subclass of SeaBaseActivity that adds only a SLOT_INDEX constant of zero.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.SeaBaseActivity;

public class sea extends SeaBaseActivity {
    public static final int SLOT_INDEX = 0;

}
