/*
 * Runs the clone features of the main screen end to end under Robolectric. Device installs fake
 * apps on the host, cloned copies one into the engine through ClientContext, and openGrid builds
 * maa and waits until its ParallelAppsFragment grid holds the expected number of tiles. laidOut,
 * names and tile lay a RecyclerView out at a fixed size and find rows by their tv_plugin_name
 * text. popup and popupRow open a clone's menu and tap one of its rows. Downloads serves the
 * MediaStore listing that the repair screen reads.
 */
package com.garralia.chromer.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.activity.alias.da;
import com.garralia.chromer.activity.alias.fda;
import com.garralia.chromer.activity.alias.loa;
import com.garralia.chromer.activity.alias.maa;
import com.garralia.chromer.activity.alias.spa;
import com.garralia.chromer.dialog.AddAppDialog;
import com.garralia.chromer.dialog.Ins32Dialog;
import com.garralia.chromer.dialog.ParallelAppsFragment;
import com.p.l.client.core.ClientContext;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testutil.Async;
import testutil.Device;
import testutil.Views;

/** Jobs 4-7: the clone grid, adding clones, launching one, and the clone popup. */
@RunWith(RobolectricTestRunner.class)
public class CloneAppsTest {
    /**
     * Shadows of the application see app-wide activity starts, popup windows and toasts, and the
     * app's ShortcutManager holds pinned shortcuts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * main, page and grid are set by openGrid (main also by the picker test), and next, popup and
     * tile read them, so openGrid runs first.
     */
    private Activity main;
    private ParallelAppsFragment page;
    private RecyclerView grid;

    /**
     * Device.install returns the path of the host APK it creates, here version 1 for armeabi-v7a
     * with the boolean true and no ApplicationInfo flags, and installPackage clones that APK with
     * flags 0; a result that is not successful fails the test.
     */
    private void cloned(String pkg, String label) {
        assertTrue(ClientContext.get().installPackage(Device.install(pkg, label, 1, "armeabi-v7a", true, 0), 0).isSuccess);
    }

    /** The main screen and its clone page, once the grid has loaded. */
    private void openGrid(int tiles) {
        main = Robolectric.buildActivity(maa.class).setup().get();
        // The last ParallelAppsFragment found becomes page; with none found, page stays null and
        // the next line fails.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ParallelAppsFragment) {
                page = (ParallelAppsFragment) f;
            }
        }
        grid = page.getView().findViewById(R.id.recyclerview);
        // The count includes the add tile at position 0, so a single clone gives 2 and three
        // clones give 4.
        Async.until(() -> grid.getAdapter().getItemCount() == tiles);
    }

    private static List<View> laidOut(RecyclerView list) {
        // Measures and lays the list out at a fixed 1080x1920 so that it creates and binds rows
        // that can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // lets item animations end
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without an adapter position, such as rows still animating out after a
            // removal, are skipped.
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : laidOut(list)) {
            TextView name = row.findViewById(R.id.tv_plugin_name);
            // A row without tv_plugin_name yields an empty string, so each name keeps the same
            // index as its row in laidOut.
            names.add(name == null ? "" : String.valueOf(name.getText()));
        }
        return names;
    }

    private static View tile(RecyclerView list, String name) {
        // laidOut runs once here and once inside names, and the two passes have to list rows in
        // the same order; when no row has the name, indexOf gives -1 and get throws.
        return laidOut(list).get(names(list).indexOf(name));
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // The condition is already true, so this only goes through Async.until's own steps before
        // the caller checks what the click did.
        Async.until(() -> true);
    }

    /** The rows of a clone's popup: shortcut, settings, remove, [repair,] feedback. */
    private ViewGroup popup(String name) {
        tile(grid, name).findViewById(R.id.img_more).performClick();
        // The shadow returns the most recent popup window, so the tap on img_more has to come
        // before this call.
        return (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private void popupRow(String name, int row) {
        popup(name).getChildAt(row).performClick();
        // Every row has to close the popup before its action is checked.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        Async.until(() -> true);
    }

    private Activity next(Class<? extends Activity> type) {
        // Takes the next start from main, checks its target class and builds that activity with
        // the intent, so each call uses a fresh start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void pickedAppsAreClonedIntoTheGrid() {
        // Only Notes, Maps and Wide reach the picker: Quiet has the false flag, System carries
        // FLAG_SYSTEM, and the store and other-space packages are left out although their other
        // values match Notes.
        Device.install("com.example.notes", "Notes", 1, "armeabi-v7a", true, 0);
        Device.install("com.example.maps", "Maps", 1, "armeabi-v7a", true, 0);
        Device.install("com.example.wide", "Wide", 1, "arm64-v8a", true, 0);
        Device.install("com.example.quiet", "Quiet", 1, "armeabi-v7a", false, 0);
        Device.install("com.example.system", "System", 1, "armeabi-v7a", true, ApplicationInfo.FLAG_SYSTEM);
        Device.install("com.android.vending", "Store", 1, "armeabi-v7a", true, 0);
        Device.install("com.lbe.parallel.intl", "Other space", 1, "armeabi-v7a", true, 0);
        // Kept is already cloned, and it is also missing from the picker's list.
        cloned("com.example.kept", "Kept");

        // Two tiles: the add tile and Kept.
        openGrid(2);
        // Tapping the add tile opens the picker as add_app_dialog among the page's child
        // fragments.
        laidOut(grid).get(0).performClick();
        Async.until(() -> page.getChildFragmentManager().findFragmentByTag("add_app_dialog") != null);
        Fragment picker = page.getChildFragmentManager().findFragmentByTag("add_app_dialog");
        RecyclerView apps = picker.getView().findViewById(R.id.recyclerview);
        Async.until(() -> apps.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Notes", "Maps", "Wide"), names(apps));

        EditText search = picker.getView().findViewById(R.id.edt_search_input);
        // "ote" leaves only Notes, and "example.ma", which appears only in com.example.maps, shows
        // that package names are searched as well as labels.
        search.setText("ote");
        assertEquals(Arrays.asList("Notes"), names(apps));
        search.setText("example.ma");
        assertEquals(Arrays.asList("Maps"), names(apps));
        // An empty query brings back the full list for the taps that follow.
        search.setText("");

        TextView count = picker.getView().findViewById(R.id.tv_app_count);
        tile(apps, "Notes").performClick();
        assertEquals("1", count.getText().toString());
        // Wide is arm64-v8a only: tapping it opens Ins32Dialog under tag free_vpn instead of
        // choosing it, so the count stays at 1.
        tile(apps, "Wide").performClick();
        Async.until(() -> picker.getChildFragmentManager().findFragmentByTag("free_vpn") instanceof Ins32Dialog);
        assertEquals("1", count.getText().toString());
        // Tapping a chosen app again clears it, bringing the count to 0.
        tile(apps, "Notes").performClick();
        assertEquals("0", count.getText().toString());
        // Confirming with nothing chosen only shows a toast and leaves the picker open.
        click(picker.getView(), R.id.img_right);
        assertEquals("please choose clone app", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isAdded());

        tile(apps, "Notes").performClick();
        tile(apps, "Maps").performClick();
        assertEquals("2", count.getText().toString());
        // Confirming two picks clones both; the grid grows to 4 tiles (add, Kept, Notes, Maps) and
        // the picker closes.
        click(picker.getView(), R.id.img_right);
        Async.until(() -> grid.getAdapter().getItemCount() == 4);
        assertFalse(picker.isAdded());
        assertTrue(ClientContext.get().isAppInstalled("com.example.notes"));
        assertTrue(ClientContext.get().isAppInstalled("com.example.maps"));
        // The new clones come after Kept, Notes first and then Maps.
        assertEquals(Arrays.asList("Kept", "Notes", "Maps"), names(grid).subList(1, 4));
        Dialog installing = null;
        // The install progress dialog is recognised by its tv_install_msg view among every dialog
        // shown; the last match is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_install_msg) != null) {
                installing = dialog;
            }
        }
        assertNotNull(installing);
        // Once the installs are done, the progress dialog has to be dismissed.
        Async.until(() -> true);
        assertFalse(installing.isShowing());
    }

    @Test
    public void pickerOfInstalledAppsRedrawsTheMarkOfARecycledTile() {
        Device.install("com.example.notes", "Notes", 1, "armeabi-v7a", true, 0);
        Device.install("com.example.maps", "Maps", 1, "armeabi-v7a", true, 0);
        main = Robolectric.buildActivity(maa.class).setup().get();
        androidx.fragment.app.FragmentManager manager = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager();
        // Shows the picker directly with a callback that does nothing and the argument 1, then
        // runs the pending transaction so that its view exists.
        AddAppDialog.show(manager, apps -> { }, 1);
        manager.executePendingTransactions();
        View picker = manager.findFragmentByTag("add_app_dialog").getView();
        RecyclerView apps = picker.findViewById(R.id.recyclerview);
        Async.until(() -> apps.getAdapter().getItemCount() > 0);
        EditText search = picker.findViewById(R.id.edt_search_input);
        // With the list filtered to Notes, Notes is bound to the only row.
        search.setText("Notes");
        tile(apps, "Notes").performClick();
        assertEquals(View.VISIBLE, tile(apps, "Notes").findViewById(R.id.img_choose).getVisibility());
        // Maps now takes the tile that Notes had.
        search.setText("Maps");
        // The recycled row must show Maps as not chosen, so binding has to set img_choose again
        // rather than keep the mark Notes left there.
        assertEquals(View.GONE, tile(apps, "Maps").findViewById(R.id.img_choose).getVisibility());
    }

    @Test
    public void tappingACloneLaunchesItThroughTheEngine() {
        cloned("com.example.notes", "Notes");
        openGrid(2);
        // Tapping a clone tile opens loa with the package in the pkg extra.
        tile(grid, "Notes").performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(loa.class.getName(), launch.getComponent().getClassName());
        assertEquals("com.example.notes", launch.getStringExtra("pkg"));
        // Creating loa launches the clone: the start appears on the application shadow with the
        // clone's own component rather than an engine class.
        Robolectric.buildActivity(loa.class, launch).setup();
        Async.until(() -> true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
    }

    @Test
    public void popupPinsAShortcutSendsFeedbackAndRemoves() {
        cloned("com.example.notes", "Notes");
        cloned("com.example.maps", "Maps");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        // A host mail composer for SENDTO mailto gives the feedback row an activity it can
        // resolve.
        Device.handler(new ComponentName("com.example.mail", "com.example.mail.Compose"), mailto, Intent.CATEGORY_DEFAULT);
        openGrid(3);
        // Clones follow the add tile in the order they were cloned.
        assertEquals(Arrays.asList("Notes", "Maps"), names(grid).subList(1, 3));
        // A long press opens the popup too, and is consumed so that no tap follows it.
        assertTrue(tile(grid, "Maps").performLongClick());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // A package not on the repair list gets four rows, so index 2 is remove and index 3 is
        // feedback.
        assertEquals(4, popup("Notes").getChildCount());
        popupRow("Notes", 0);
        // Pinning creates a shortcut with id "p:" plus the package, which starts spa again with
        // the package as MODEL_ARGUMENT.
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("p:com.example.notes", shortcut.getId());
        assertEquals(spa.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertEquals("com.example.notes", shortcut.getIntent().getStringExtra("MODEL_ARGUMENT"));

        popupRow("Notes", 3);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The subject joins "Feedback", the package and the version name 1.0 with underscores.
        assertEquals("Feedback_com.example.notes_1.0", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        popupRow("Notes", 2);
        // Removal uninstalls through the engine asynchronously, hence the wait; the grid then
        // holds the add tile and Maps.
        Async.until(() -> !ClientContext.get().isAppInstalled("com.example.notes"));
        assertEquals(Arrays.asList("Maps"), names(grid).subList(1, 2));
        assertEquals(2, grid.getAdapter().getItemCount());
        // The remaining tile now opens its own popup from its new position.
        popupRow("Maps", 2);
        Async.until(() -> ClientContext.get().getInstalledApps().isEmpty());
        // With every clone removed, only the add tile remains.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void settingsShowTheCloneAndUpdateItFromANewerDeviceCopy() {
        cloned("com.example.notes", "Notes");
        openGrid(2);
        // A version 2 of the same package goes onto the host after the clone exists, and its APK
        // path is kept for the final check.
        String newer = Device.install("com.example.notes", "Notes", 2, "armeabi-v7a", true, 0);

        // Row 1 is settings, which starts da.
        popupRow("Notes", 1);
        Activity detail = next(da.class);
        List<String> shown = Views.texts(detail.getWindow().getDecorView());
        // The screen must show the label, the package, version code 1 and the ABI line.
        for (String text : new String[]{"Notes", "com.example.notes", "1", "Abi: armeabi-v7a"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The title and the label field name the app; the path field gives the clone's APK.
        assertEquals(2, Collections.frequency(shown, "Notes"));
        assertTrue(shown.contains(ClientContext.get().getInstalledApps().get(0).apkPath));

        TextView update = null;
        // The update control is taken as the last clickable TextView among the touchables, not
        // looked up by id.
        for (View v : detail.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && v.hasOnClickListeners()) {
                update = (TextView) v;
            }
        }
        assertNotNull(update);
        update.performClick();
        // The update replaces the clone in place: the only installed clone reaches version code 2
        // and then points at the host's newer APK.
        Async.until(() -> ClientContext.get().getInstalledApps().get(0).versionCode == 2);
        Async.until(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(newer, ClientContext.get().getInstalledApps().get(0).apkPath);
    }

    @Test
    public void repairIsOfferedForListedPackagesAndCopiesTheObb() throws Exception {
        // Game's package is on the list that gets a repair row, and Notes is not.
        cloned("com.tencent.ig", "Game");
        cloned("com.example.notes", "Notes");
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A three-byte OBB is put in Downloads, and the Downloads provider registered under
        // authority media lists it for MediaStore.
        Files.write(new File(downloads, "main.1.com.tencent.ig.obb").toPath(), new byte[]{1, 2, 3});
        Robolectric.buildContentProvider(Downloads.class).create("media");
        // Storage permissions are granted so the repair can read Downloads and write the obb
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openGrid(3);

        assertEquals(4, popup("Notes").getChildCount());
        // Game's popup has five rows: repair is inserted at index 3, which moves feedback to index
        // 4.
        assertEquals(5, popup("Game").getChildCount());
        popupRow("Game", 3);
        Activity fix = next(fda.class);
        // A copy that fails says why, not that the repair is complete.
        File obb = new File(downloads, "main.1.com.tencent.ig.obb");
        // Deleting the file makes the copy fail although MediaStore still lists the file.
        assertTrue(obb.delete());
        click(fix.getWindow().getDecorView(), R.id.tv_start_fix);
        // The failure toast carries the exception's name.
        Async.until(() -> ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"));
        // With the bytes restored, a second tap copies the file into Android/obb under the
        // package's name.
        Files.write(obb.toPath(), new byte[]{1, 2, 3});
        click(fix.getWindow().getDecorView(), R.id.tv_start_fix);
        File copy = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.tencent.ig/main.1.com.tencent.ig.obb");
        Async.until(copy::exists);
        Async.until(() -> "Repair complete".equals(ShadowToast.getTextOfLatestToast()));
        // The copy must hold all 3 bytes.
        assertEquals(3, copy.length());
    }

    /** The device's downloads as MediaStore lists them. */
    public static class Downloads extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the same two names for any query; only the .obb entry matches a file the
            // test writes.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Downloads.DISPLAY_NAME});
            cursor.addRow(new Object[]{"com.tencent.ig.txt"});
            cursor.addRow(new Object[]{"main.1.com.tencent.ig.obb"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Writes and type lookups are not supported: each of these returns null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
