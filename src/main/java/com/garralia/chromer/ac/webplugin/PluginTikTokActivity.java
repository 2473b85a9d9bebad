/*
 * Opens the plugin web screen at a fixed feed page URL. The same string is written in both
 * methods, so a change must cover createIntent and start alike.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginTikTokActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginTikTokActivity.class, "https://www.tiktok.com/foryou");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginTikTokActivity.class, "https://www.tiktok.com/foryou");
        activity.startActivity(intent);

    }

}
