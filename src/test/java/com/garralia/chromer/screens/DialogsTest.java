/*
 * Opens dialogs from hoga's menu rows, or directly through Ins32Dialog.show, and checks which
 * intent each dialog's button starts. The rate dialog's button does nothing until a star is
 * picked; four stars dismiss the dialog and open the app's own store page, while three stars send
 * a mailto feedback intent. testutil's Device puts packages and intent handlers on the fake device
 * before the screen is built, which decides between the free-VPN dialog's launch branch and the
 * Ins32 dialog's store branch.
 */
package com.garralia.chromer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garralia.chromer.activity.alias.hoga;
import com.garralia.chromer.dialog.FreeVpnDialog;
import com.garralia.chromer.dialog.Ins32Dialog;
import com.garralia.chromer.rate.RateDialog;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Device;

/** Job 13: the rate, free-VPN and Ins32 dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Prefix of a store listing URL; each check appends a package name and compares the result
     * with the started intent's data.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Clicks a menu row, idles the main looper so the dialog's fragment transaction commits, then
     * takes the host's first fragment; this assumes the dialog is the only fragment the host
     * holds.
     */
    private static DialogFragment open(FragmentActivity host, int row) {
        host.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void fourStarsOpenTheStorePage() {
        hoga menu = Robolectric.buildActivity(hoga.class).setup().get();
        DialogFragment rate = open(menu, R.id.tv_menu_rate);
        assertTrue(rate instanceof RateDialog);
        Button button = rate.getView().findViewById(R.id.rate_dialog_btn);
        button.performClick();
        // With no star picked, the button keeps the dialog open and starts nothing.
        assertTrue(rate.isAdded());
        assertNull(shadowOf(menu).getNextStartedActivity());

        rate.getView().findViewById(R.id.rate_star_4).performClick();
        // Picking the fourth star relabels the button to go_rate before the click that leads to
        // the store.
        assertEquals(menu.getString(R.string.go_rate), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.isAdded());
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + menu.getPackageName(), store.getDataString());
    }

    @Test
    public void threeStarsSendFeedback() {
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        // Registers a SENDTO handler for the mailto scheme, so the feedback intent resolves to a
        // component on the fake device.
        Device.handler(new ComponentName("com.example.mail", "com.example.mail.Compose"), mailto, Intent.CATEGORY_DEFAULT);
        hoga menu = Robolectric.buildActivity(hoga.class).setup().get();
        DialogFragment rate = open(menu, R.id.tv_menu_rate);
        rate.getView().findViewById(R.id.rate_star_3).performClick();
        rate.getView().findViewById(R.id.rate_dialog_btn).performClick();
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("FeedBack_" + menu.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void freeVpnLaunchesTheAppWhenPresent() {
        // The package is installed on the fake device before the menu is built, so the dialog's
        // button launches it rather than sending the user elsewhere.
        Device.install("com.trustyourself", null, 1, "armeabi-v7a", true, 0);
        hoga menu = Robolectric.buildActivity(hoga.class).setup().get();
        DialogFragment vpn = open(menu, R.id.tv_menu_free_vpn);
        assertTrue(vpn instanceof FreeVpnDialog);
        vpn.getView().findViewById(R.id.tv_btn_get_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vpn.isAdded());
        assertEquals("com.trustyourself", shadowOf(menu).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void ins32OpensTheStoreWhenAbsent() {
        hoga menu = Robolectric.buildActivity(hoga.class).setup().get();
        Ins32Dialog.show(true, menu.getPackageName(), menu.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Ins32Dialog.show registers its fragment under the tag free_vpn, so it is looked up by
        // that name.
        DialogFragment ins32 = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("free_vpn");
        View view = ins32.getView();
        // The left image is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.ic_launcher_32, shadowOf(((ImageView) view.findViewById(R.id.img_left)).getDrawable()).getCreatedFromResId());
        view.findViewById(R.id.tv_btn_get_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ins32.isAdded());
        assertEquals(STORE + "com.dualspace.cloneapp.parallelspace.lite", shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
