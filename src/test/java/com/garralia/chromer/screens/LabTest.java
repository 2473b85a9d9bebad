/*
 * Checks la's GMS row and gda's detail page against the fake device and the client engine. The row
 * is hidden when the GMS package is absent from the device, and its switch follows whether
 * ClientContext has installed it. The detail page's last action group holds install at index 0 and
 * remove at index 1. Install adds a child fragment tagged install, which stays until the packages
 * found on the device are in the engine, then the two actions swap. Remove uninstalls them and
 * finishes the activity, and Async.until polls for both.
 */
package com.garralia.chromer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.garralia.chromer.activity.alias.gda;
import com.garralia.chromer.activity.alias.la;
import com.garralia.chromer.binding.ItemSettingsBinding;
import com.garralia.chromer.dialog.GmDetailFragment;
import com.p.l.client.core.ClientContext;
import com.p.l.client.gms.env.GmsConstants;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.install.bridge.PluginManagerApi;
import testutil.Async;
import testutil.Device;

/** Job 12: the lab screen's GMS row and the GMS detail that installs or removes Google services. */
@RunWith(RobolectricTestRunner.class)
public class LabTest {
    /**
     * Package names checked through PluginManagerApi; PLAY_STORE is never put on the fake device,
     * so it must stay out of the engine.
     */
    private static final String GSF = "com.google.android.gsf";
    private static final String PLAY_STORE = "com.android.vending";

    @Test
    public void rowHiddenWithoutGmsOnTheDevice() {
        la lab = Robolectric.buildActivity(la.class).setup().get();
        assertEquals(View.GONE, lab.findViewById(R.id.lay_install_gms).getVisibility());
    }

    @Test
    public void switchFollowsTheEngineAndRowOpensDetail() {
        // The value Device.install returns is what ClientContext.installPackage takes below, so
        // the engine installs the package the device holds.
        String gms = Device.install(GmsConstants.GMS_PACKAGE, null, 1, "armeabi-v7a", false, 0);
        ActivityController<la> controller = Robolectric.buildActivity(la.class).setup();
        la lab = controller.get();
        View row = lab.findViewById(R.id.lay_install_gms);
        SwitchCompat installed = lab.findViewById(R.id.app_gms_install_status);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertFalse(installed.isChecked());

        ClientContext.get().installPackage(gms, 0);
        // A pause and resume give la the chance to read the engine state again before the switch
        // is checked.
        controller.pause().resume();
        assertTrue(installed.isChecked());

        row.performClick();
        assertEquals(gda.class.getName(), shadowOf(lab).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Set by openDetail and read afterwards, so each test that uses them must call openDetail
     * first.
     */
    private GmDetailFragment page;
    private ItemSettingsBinding binding;

    /** The GMS detail screen and its action row: install, remove, feedback. */
    private ViewGroup openDetail() {
        gda detail = Robolectric.buildActivity(gda.class).setup().get();
        page = (GmDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.act_detail_root);
        binding = (ItemSettingsBinding) page.getView().getTag(R.id.dataBinding);
        // The action group is taken as the last child of the icon's parent; this relies on the
        // item layout keeping the actions after every other child.
        ViewGroup parent = (ViewGroup) binding.icon.getParent();
        return (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void detailInstallsNothingWithoutGmsOnTheDevice() {
        openDetail().getChildAt(0).performClick();
        // Commits pending child transactions, so a missing install fragment means none was added
        // rather than one still queued.
        page.getChildFragmentManager().executePendingTransactions();
        assertNull(page.getChildFragmentManager().findFragmentByTag("install"));
    }

    @Test
    public void detailInstallsGoogleServicesThenRemovesThem() {
        Device.install(GmsConstants.GMS_PACKAGE, "Services", 1, "armeabi-v7a", false, 0);
        Device.install(GSF, null, 1, "armeabi-v7a", false, 0);
        ViewGroup actions = openDetail();
        Activity detail = page.getActivity();
        assertEquals("Services", binding.detail.getText().toString());

        actions.getChildAt(0).performClick();
        page.getChildFragmentManager().executePendingTransactions();
        Fragment installing = page.getChildFragmentManager().findFragmentByTag("install");
        assertNotNull(installing);
        // The install fragment is removed once installing ends; waiting for that keeps the engine
        // checks below from running before the install is done.
        Async.until(() -> !installing.isAdded());
        assertNotNull(PluginManagerApi.getInstalledApkInfo(GmsConstants.GMS_PACKAGE, 0));
        assertNotNull(PluginManagerApi.getInstalledApkInfo(GSF, 0));
        // Not on the device, so not in the engine.
        assertNull(PluginManagerApi.getInstalledApkInfo(PLAY_STORE, 0));
        assertEquals(View.VISIBLE, actions.getChildAt(1).getVisibility());
        assertEquals(View.GONE, actions.getChildAt(0).getVisibility());
        assertEquals("Services", binding.detail.getText().toString());
        // The title shows the apk path the engine recorded for the GMS package.
        assertEquals(PluginManagerApi.getInstalledApkInfo(GmsConstants.GMS_PACKAGE, 0).apkPath, binding.title.getText().toString());

        actions.getChildAt(1).performClick();
        Async.until(detail::isFinishing);
        assertNull(PluginManagerApi.getInstalledApkInfo(GmsConstants.GMS_PACKAGE, 0));
        assertNull(PluginManagerApi.getInstalledApkInfo(GSF, 0));
    }
}
