/*
 * Builds the feedback mail and the web plugin list, taking the context from
 * ChromerApplication.getInstance2. These must not run before the Application's attachBaseContext,
 * because getInstance2 returns null until then.
 */
package com.garralia.chromer.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.garralia.chromer.ac.webplugin.IconSource;
import com.garralia.chromer.activity.alias.ChromerApplication;
import com.parallel.privacybrowser.arm32.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own helpers: the feedback mail and the web plugin sites.
 */
public class AppHelper {

    /**
     * Opens a mail app with the subject and body; does nothing when no app takes mailto.
     */
    public static void sendFeedback(String subject, String body) {
        // ACTION_SENDTO with a bare mailto URI matches mail apps, and no recipient is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // NEW_TASK is required because the intent is started from the Application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first keeps startActivity from throwing ActivityNotFoundException on a device
        // with no mail app.
        if (AppUtils.canResolveIntent(intent)) {
            ChromerApplication.getInstance2().startActivity(intent);
        }
    }

    /**
     * Feedback body: app version, device model and Android version, then the extra text.
     */
    public static String feedbackBody(String extra) {
        Context context = ChromerApplication.getInstance2();
        // If the package lookup throws NameNotFoundException, the version stays empty and the body
        // starts with "App version: " followed directly by a line break.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: versionName 1.2, Build.MODEL M, release 13 and extra "hi" produce "App version:
        // 1.2\nDevice: M\nAndroid: 13\nhi".
        return "App version: " + version + "\nDevice: " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + "\n" + extra;
    }

    /**
     * The web plugin sites, each with the URL its plugin screen holds. A new list each call, so
     * the caller may add to it.
     */
    public static List<IconSource> webPlugins() {
        // Sites are added in a fixed order, and the returned list keeps that order; each icon is a
        // drawable resource of this app.
        List<IconSource> list = new ArrayList<>();
        list.add(new IconSource(R.drawable.plugin_twitter, "Twitter", "https://mobile.twitter.com/"));
        list.add(new IconSource(R.drawable.plugin_facebook, "Facebook", "https://m.facebook.com"));
        list.add(new IconSource(R.drawable.plugin_gmail, "Gmail", "https://mail.google.com"));
        list.add(new IconSource(R.drawable.plugin_youtube, "YouTube", "https://m.youtube.com/"));
        list.add(new IconSource(R.drawable.plugin_iqiyi, "iQiyi", "https://m.iqiyi.com"));
        list.add(new IconSource(R.drawable.plugin_weather, "Weather", "https://weather.com/weather/today"));
        list.add(new IconSource(R.drawable.plugin_google, "Google", "https://www.google.com/"));
        list.add(new IconSource(R.drawable.plugin_metacafe, "Metacafe", "https://www.metacafe.com/"));
        list.add(new IconSource(R.drawable.plugin_dailymotion, "Dailymotion", "https://www.dailymotion.com/"));
        list.add(new IconSource(R.drawable.plugin_msn, "MSN", "https://www.msn.com/"));
        list.add(new IconSource(R.drawable.plugin_instagram, "Instagram", "https://www.instagram.com/accounts/login/"));
        list.add(new IconSource(R.drawable.plugin_pinterest, "Pinterest", "https://www.pinterest.com/"));
        list.add(new IconSource(R.drawable.plugin_wikipedia, "Wikipedia", "https://www.wikipedia.org/"));
        list.add(new IconSource(R.drawable.plugin_bbc, "BBC", "https://www.bbc.com/"));
        list.add(new IconSource(R.drawable.plugin_youku, "Youku", "https://youku.com/"));
        list.add(new IconSource(R.drawable.plugin_tiktok, "TikTok", "https://www.tiktok.com/foryou"));
        list.add(new IconSource(R.drawable.plugin_twitch, "Twitch", "https://m.twitch.tv/"));
        return list;
    }
}
