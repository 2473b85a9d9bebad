/*
 * A Glide target that, once a plugin's icon has loaded, adds a home-screen shortcut that launches
 * that plugin's activity. createPluginIntent maps the site URL to the plugin intent.
 * onResourceReady converts the drawable to a bitmap and sends the launcher INSTALL_SHORTCUT
 * broadcast. On API 26 and above it also asks ShortcutManager to pin the shortcut, or refresh it
 * if already pinned, using the title as the id. The callback must be a
 * ShortcutHelper.PluginIconCallback, whose source supplies the URL and title.
 */
package com.garralia.chromer.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.ac.webplugin.IconSource;
import com.garralia.chromer.ac.webplugin.PluginBBCActivity;
import com.garralia.chromer.ac.webplugin.PluginDailymotionActivity;
import com.garralia.chromer.ac.webplugin.PluginFBActivity;
import com.garralia.chromer.ac.webplugin.PluginGmailActivity;
import com.garralia.chromer.ac.webplugin.PluginGoogleActivity;
import com.garralia.chromer.ac.webplugin.PluginInstActivity;
import com.garralia.chromer.ac.webplugin.PluginIqiyiActivity;
import com.garralia.chromer.ac.webplugin.PluginMSNActivity;
import com.garralia.chromer.ac.webplugin.PluginMetacafeActivity;
import com.garralia.chromer.ac.webplugin.PluginPinterestActivity;
import com.garralia.chromer.ac.webplugin.PluginTikTokActivity;
import com.garralia.chromer.ac.webplugin.PluginTwitchActivity;
import com.garralia.chromer.ac.webplugin.PluginTwitterActivity;
import com.garralia.chromer.ac.webplugin.PluginWIKIActivity;
import com.garralia.chromer.ac.webplugin.PluginWeatherActivity;
import com.garralia.chromer.ac.webplugin.PluginYoukuActivity;
import com.garralia.chromer.ac.webplugin.PluginYoutubeActivity;

import java.util.Arrays;

/**
 * SimpleTarget is used raw, so the loaded resource arrives as Object and is cast to Drawable
 * below.
 */
public class ShortcutCreator extends com.bumptech.glide.request.target.SimpleTarget {
    /**
     * A null callback makes onResourceReady do nothing.
     */
    final IconCallback callback;

    ShortcutCreator(IconCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * The intent that opens the plugin screen for url, or null when no plugin holds that URL.
     */
    public static Intent createPluginIntent(String url) {
        Intent shortcutIntent = null;
        // URLs must match exactly, including scheme and trailing slash; an unmatched URL
        // gives null.
        if ("https://mobile.twitter.com/".equals(url)) {
            shortcutIntent = PluginTwitterActivity.createIntent();
        } else if ("https://m.facebook.com".equals(url)) {
            shortcutIntent = PluginFBActivity.createIntent();
        } else if ("https://mail.google.com".equals(url)) {
            shortcutIntent = PluginGmailActivity.createIntent();

        } else if ("https://m.youtube.com/".equals(url)) {
            shortcutIntent = PluginYoutubeActivity.createIntent();
        } else if ("https://m.iqiyi.com".equals(url)) {
            shortcutIntent = PluginIqiyiActivity.createIntent();
        } else if ("https://weather.com/weather/today".equals(url)) {
            shortcutIntent = PluginWeatherActivity.createIntent();
        } else if ("https://www.google.com/".equals(url)) {
            shortcutIntent = PluginGoogleActivity.createIntent();
        } else if ("https://www.metacafe.com/".equals(url)) {
            shortcutIntent = PluginMetacafeActivity.createIntent();
        } else if ("https://www.dailymotion.com/".equals(url)) {
            shortcutIntent = PluginDailymotionActivity.createIntent();
        } else if ("https://www.msn.com/".equals(url)) {
            shortcutIntent = PluginMSNActivity.createIntent();
        } else if ("https://www.instagram.com/accounts/login/".equals(url)) {
            shortcutIntent = PluginInstActivity.createIntent();
        } else if ("https://www.pinterest.com/".equals(url)) {
            shortcutIntent = PluginPinterestActivity.createIntent();
        } else if ("https://www.wikipedia.org/".equals(url)) {
            shortcutIntent = PluginWIKIActivity.createIntent();
        } else if ("https://www.bbc.com/".equals(url)) {
            shortcutIntent = PluginBBCActivity.createIntent();
        } else if ("https://youku.com/".equals(url)) {
            shortcutIntent = PluginYoukuActivity.createIntent();
        } else if ("https://www.tiktok.com/foryou".equals(url)) {
            shortcutIntent = PluginTikTokActivity.createIntent();
        } else if ("https://m.twitch.tv/".equals(url)) {
            shortcutIntent = PluginTwitchActivity.createIntent();
        }
        return shortcutIntent;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // Throws ClassCastException if the request loaded something other than a Drawable.
        Drawable drawable = (Drawable) resource;
        if (callback != null) {
            Bitmap bitmap = AppUtils.drawableToBitmap(drawable);
            // This cast ties the class to ShortcutHelper.PluginIconCallback; any other
            // IconCallback fails here.
            ShortcutHelper.PluginIconCallback pluginCallback = (ShortcutHelper.PluginIconCallback) callback;
            if (bitmap != null) {
                IconSource source = pluginCallback.source;
                String url = source.url;
                Context context = ChromerApplication.getInstance2();
                // A URL with no plugin yields null, and no shortcut of either kind is created.
                Intent shortcutIntent = createPluginIntent(url);
                if (shortcutIntent != null) {
                    // Shortcut intents must carry an action: the launcher and ShortcutInfo.Builder
                    // reject intents that have none.
                    shortcutIntent.setAction(Intent.ACTION_VIEW);
                    Intent intent = new Intent();
                    String title = source.title;
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, source.title);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                    // Asks launchers that handle this broadcast to allow a second copy when one
                    // already exists.
                    intent.putExtra("duplicate", true);
                    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    context.sendBroadcast(intent);

                    // ShortcutManager pinning needs API 26 (O). The broadcast above has already
                    // been sent on every version.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                        // Pinned shortcut ids equal their titles, so matching the title finds an
                        // earlier shortcut for the same plugin.
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            boolean isPinned = false;
                            for (ShortcutInfo pinnedShortcut : shortcutManager.getPinnedShortcuts()) {
                                if (TextUtils.equals(title, pinnedShortcut.getId())) {
                                    isPinned = true;
                                    break;
                                }
                            }
                            // Instantiates a ShortcutInfo.Builder.
                            ShortcutInfo pinShortcutInfo =
                                    new ShortcutInfo.Builder(context, title)
                                            .setShortLabel(title)
                                            .setLongLabel(title)
                                            .setIcon(Icon.createWithBitmap(bitmap))
                                            .setIntent(shortcutIntent)
                                            .build();
                            // Not a callback receiver, so you can safely pass null here.
                            if (isPinned) {
                                // Already pinned: the shortcut is re-enabled and its label, icon
                                // and intent are replaced, with no pin prompt.
                                shortcutManager.enableShortcuts(Arrays.asList(title));
                                shortcutManager.updateShortcuts(Arrays.asList(pinShortcutInfo));
                            } else {
                                // Not pinned yet: the system shows its pin confirmation, and the
                                // result is not observed.
                                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                            }
                        }
                    }
                }
            }
        }
    }
}
