/*
 * Drives aca's credit counter, which is stored in MMKV under cloud_accelerate_count and read back
 * through AppUtils.getCloudAccelerateCount. Each reward slot click goes through AdManager. The
 * main looper must be idled before the reward shows on both the label and the stored count. While
 * a load is pending, an ad_loading fragment is shown, and it is gone once the looper settles,
 * whether the load succeeded or failed.
 */
package com.garralia.chromer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garralia.chromer.activity.alias.aca;
import com.garralia.chromer.appmanager.AppUtils;
import com.ok.ad.sdk.AdManager;
import com.parallel.privacybrowser.arm32.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the accelerate screen's credit count and its two reward slots. */
@RunWith(RobolectricTestRunner.class)
public class AccelerateTest {

    @Test
    public void rewardSlotsAddFourAndSeven() {
        // Seeding the stored count before the screen is built shows that the label is read from
        // MMKV at setup; the rewards then trace 10, 10 + 4 = 14, and 14 + 7 = 21.
        MMKV.defaultMMKV().putInt("cloud_accelerate_count", 10);
        aca screen = Robolectric.buildActivity(aca.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_cloud_count);
        assertEquals("10", count.getText().toString());

        screen.findViewById(R.id.lay_cloud_reward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("14", count.getText().toString());
        assertEquals(14, AppUtils.getCloudAccelerateCount());

        screen.findViewById(R.id.lay_cloud_reward_high).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21", count.getText().toString());
        assertEquals(21, AppUtils.getCloudAccelerateCount());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ad_loading"));
    }

    @Test
    public void failedLoadClosesTheDialogAndAddsNothing() {
        aca screen = Robolectric.buildActivity(aca.class).setup().get();
        AdManager.getInstance().setFailNextLoad(true);
        screen.findViewById(R.id.lay_cloud_reward_high).performClick();
        // Commits the dialog transaction at once, so the ad_loading fragment can be seen before
        // the looper runs the failing load.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("ad_loading"));

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ad_loading"));
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_cloud_count)).getText().toString());
        assertEquals(0, AppUtils.getCloudAccelerateCount());
    }
}
