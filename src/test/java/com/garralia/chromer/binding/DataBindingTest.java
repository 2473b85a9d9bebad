package com.garralia.chromer.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garralia.chromer.DataBinderMapperImpl;
import com.garralia.chromer.activity.alias.da;
import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.dialog.LabFragment;
import com.p.l.client.core.ClientContext;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.install.bridge.PluginManagerApi;

/** Job 7: a clone's detail screen through its data binding; the mapper's unmapped and mistagged layouts. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    private static final String PKG = "com.example.notes";
    private static final String APK = "/data/app/com.example.notes/base.apk";

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void cloneDetailShowsTheCloneAndFollowsItsModel() {
        putDeviceCopy(7, "1.2");
        ClientContext.get().installPackage(APK, 0);
        // as the clone popup's settings item opens it
        Intent intent = new Intent(app, da.class).putExtra("pkg", PKG).putExtra("label", "Notes");
        Activity screen = Robolectric.buildActivity(da.class, intent).setup().get();
        View root = ((ViewGroup) screen.findViewById(R.id.act_detail_root)).getChildAt(0);
        ItemHeaderRowBinding binding = (ItemHeaderRowBinding) root.getTag(R.id.dataBinding);
        String date = AppUtils.formatDate(PluginManagerApi.getInstalledApkInfo(PKG, 0).installTime);
        assertEquals(Arrays.asList("Notes", PKG, "7", "1.2", date, "Abi: arm64-v8a"), shownTexts(root));

        // a newer device copy shows the update button; the model set again after the update shows it
        putDeviceCopy(8, "1.3");
        binding.model.bindPackage(PKG);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Notes", PKG, "7", "1.2", date, "Abi: arm64-v8a", "Update"), shownTexts(root));
        ClientContext.get().installPackage(APK, 0);
        binding.model.bindPackage(PKG);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Notes", PKG, "8", "1.3", date, "Abi: arm64-v8a"), shownTexts(root));
    }

    @Test
    public void unmappedLayoutInflatesWithoutBinding() {
        View view = new LabFragment().onCreateView(LayoutInflater.from(app), null, null);
        assertNotNull(view.findViewById(R.id.lay_install_gms));
        assertNull(view.getTag(R.id.dataBinding));
    }

    @Test
    public void wronglyTaggedRootThrows() {
        View addTile = LayoutInflater.from(app).inflate(R.layout.app_item_clone_add_btn, null);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, addTile, R.layout.app_item));
        assertEquals("The tag for app_item is invalid. Received: layout/app_item_clone_add_btn_0", e.getMessage());
    }

    private void putDeviceCopy(long versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = versionName;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = APK;
        ReflectionHelpers.setField(info.applicationInfo, "primaryCpuAbi", "arm64-v8a");
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
