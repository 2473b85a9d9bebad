/*
 * Popup entry that puts a launcher shortcut for a cloned app on the home screen. A click closes
 * the owner fragment's popup and builds one icon from a background resource, the app's icon and a
 * badge. On API 26 and above it then pins or updates a ShortcutManager shortcut. Below that it
 * sends the INSTALL_SHORTCUT broadcast. Both paths target spa with the same extras, and a success
 * toast follows once an icon bitmap exists.
 */
package com.garralia.chromer.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.garralia.chromer.activity.alias.spa;
import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.DisplayUtils;
import com.garralia.chromer.info.InstalledApkInfo;
import com.garralia.chromer.view.MenuItemView;
import com.parallel.privacybrowser.arm32.R;

import java.util.Arrays;
import java.util.List;

class AddShortcutItem extends MenuItemView {

    /**
     * Fragment whose popupWindow is dismissed and whose context supplies the resources and the
     * shortcut service.
     */
    final ParallelAppsFragment owner;
    /**
     * Source of the icon, label and package name that go into the shortcut.
     */
    final InstalledApkInfo app;

    AddShortcutItem(ParallelAppsFragment owner, int iconRes, InstalledApkInfo app) {
        super(iconRes);
        this.owner=owner;
        this.app=app;
    }

    @Override
    public void onItemClick() {
        // The popup is closed first, so it is gone even when no shortcut can be built below.
        if (this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }
        Context context = owner.getContext();
        Drawable drawable = app.getIcon();
        String packageName = app.getPackageName();
        String label = app.getLabel();
        // Without a context or an icon nothing happens, not even the toast.
        if (context!= null && drawable != null) {
            Drawable icon = app.getIcon();

            Bitmap bitmap = null;
            try {
                Bitmap iconBitmap = AppUtils.drawableToBitmap(icon);
                Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_desk_appbg);
                // The output bitmap takes the size of the background image, so the app icon is
                // scaled to fit it rather than the other way round.
                bitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
                Bitmap badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_desk_type);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                canvas.drawBitmap(background, 0.0f, 0.0f, paint);

                // Integer division halves the 9dp margin; a dpToPx result of 27 gives an inset of
                // 13 px on every side.
                int inset = DisplayUtils.dpToPx(9) / 2;
                int width = iconBitmap.getWidth();
                int height = iconBitmap.getHeight();
                Rect rect = new Rect(0, 0, width, height);
                // The whole source icon is stretched into the inset rectangle, so on a 120x120
                // background with an inset of 13 it covers 13 to 107 on both axes, whatever its
                // own size.
                canvas.drawBitmap(iconBitmap, rect, new Rect(inset, inset, background.getWidth() - inset, background.getHeight() - inset), paint);
                // The badge is placed in the bottom-right corner by offsetting it by its own width
                // and height.
                canvas.drawBitmap(badge, (float) (background.getWidth() - badge.getWidth()), (float) (background.getHeight() - badge.getHeight()), new Paint());
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap != null) {
                // The prefixed label is used as the visible name and as the KEY_APP_NAME extra on
                // both paths.
                label = "p:" + label;
                // Greater than N_MR1 means API 26 (Android 8.0) or newer, where pinning through
                // ShortcutManager exists.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    //android8.0之上快捷方式的设置
                    ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService("shortcut");
                    // If the launcher cannot pin shortcuts nothing is created, yet the toast at
                    // the end still shows.
                    if (shortcutManager.isRequestPinShortcutSupported()) {
                        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                        // The id depends only on the package, so a second click for the same app
                        // reaches the update branch instead of asking to pin another copy.
                        String shortcutId = "p:" + packageName;
                        boolean pinned = isShortcutPinned(pinnedShortcuts, shortcutId);
                        Intent intent = new Intent(context, spa.class);
                        intent.setAction("android.intent.action.MAIN");
                        // These flags make spa start in a cleared task and keep it out of the
                        // recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Keep these extras the same as those on launchIntent below, so both shortcut
                        // paths launch the app the same way.
                        intent.putExtra("KEY_USER", 0);
                        intent.putExtra("KEY_APP_NAME", label);
                        intent.putExtra("MODEL_ARGUMENT", packageName);
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId).setIcon(Icon.createWithBitmap(bitmap)).setShortLabel(label).setIntent(intent).build();
                        // A shortcut that is already pinned is re-enabled and given the new icon,
                        // label and intent; otherwise the launcher is asked to pin it, and no
                        // callback reports the outcome.
                        if (pinned) {
                            shortcutManager.enableShortcuts(Arrays.asList(new String[]{shortcutId}));
                            shortcutManager.updateShortcuts(Arrays.asList(new ShortcutInfo[]{shortcutInfo}));
                        } else {
                            shortcutManager.requestPinShortcut(shortcutInfo, null);
                        }
                    }
                } else {
                    //android8.0之前快捷方式的设置
                    Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    // A false duplicate extra asks the launcher not to add a second icon with the
                    // same name.
                    installIntent.putExtra("duplicate", false);
                    installIntent.putExtra("android.intent.extra.shortcut.NAME", label);
                    installIntent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                    Intent launchIntent = new Intent(context, spa.class);
                    launchIntent.setAction("android.intent.action.MAIN");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    launchIntent.putExtra("KEY_USER", 0);
                    launchIntent.putExtra("KEY_APP_NAME", label);
                    launchIntent.putExtra("MODEL_ARGUMENT", packageName);
                    installIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                    // Launchers that handle INSTALL_SHORTCUT add the icon from this broadcast;
                    // there is no reply to check.
                    context.sendBroadcast(installIntent);
                }
                // The toast shows whenever a bitmap was built, whether or not the launcher
                // accepted the request.
                AppUtils.showImageToast(R.drawable.icon_good, -1);
            }
        }
    }

    /**
     * True when any shortcut in shortcuts has the id shortcutId, and false for an empty list.
     * TextUtils.equals treats two nulls as equal.
     */
    private static boolean isShortcutPinned(List<ShortcutInfo> shortcuts, String shortcutId) {
        int i = 0;
        while (i < shortcuts.size()) {
            for (ShortcutInfo shortcut : shortcuts) {
                if (TextUtils.equals(shortcutId, shortcut.getId())) {
                    return true;
                }
            }
            i++;
        }
        return false;
    }
}
