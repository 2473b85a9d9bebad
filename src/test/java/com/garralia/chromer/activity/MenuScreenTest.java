package com.garralia.chromer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.garralia.chromer.activity.alias.aca;
import com.garralia.chromer.activity.alias.hoga;
import com.garralia.chromer.activity.alias.la;
import com.garralia.chromer.dialog.FreeVpnDialog;
import com.garralia.chromer.rate.RateDialog;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the menu screen reaches accelerate, lab, about, the rate dialog and the free-VPN dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Test
    public void eachRowOpensItsTarget() {
        hoga menu = Robolectric.buildActivity(hoga.class).setup().get();
        int[] rows = {R.id.tv_menu_accelerate, R.id.tv_menu_lab, R.id.tv_menu_about};
        Class<?>[] targets = {aca.class, la.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(targets[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.tv_menu_rate).performClick();
        menu.findViewById(R.id.tv_menu_free_vpn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean rate = false;
        boolean vpn = false;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            rate |= f instanceof RateDialog;
            vpn |= f instanceof FreeVpnDialog;
        }
        assertTrue(rate && vpn);
    }
}
