/*
 * Opens the plugin web screen at a fixed mobile streaming site URL. createIntent needs no Context,
 * while start launches from an existing activity.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginTwitchActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginTwitchActivity.class, "https://m.twitch.tv/");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginTwitchActivity.class, "https://m.twitch.tv/");
        activity.startActivity(intent);

    }
}
