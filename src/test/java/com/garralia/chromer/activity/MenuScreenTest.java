/*
 * Opens the hoga menu and clicks its accelerate, lab and about rows in turn, checking that each
 * click starts the matching activity.
 */
package com.garralia.chromer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garralia.chromer.activity.alias.aca;
import com.garralia.chromer.activity.alias.hoga;
import com.garralia.chromer.activity.alias.la;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the menu screen reaches accelerate, lab and about; DialogsTest opens its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Test
    public void eachRowOpensItsTarget() {
        hoga menu = Robolectric.buildActivity(hoga.class).setup().get();
        // rows and targets are parallel arrays: index 0 pairs accelerate with aca, 1 pairs lab
        // with la, and 2 pairs about with AboutActivity.
        int[] rows = {R.id.tv_menu_accelerate, R.id.tv_menu_lab, R.id.tv_menu_about};
        Class<?>[] targets = {aca.class, la.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            assertEquals(targets[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
