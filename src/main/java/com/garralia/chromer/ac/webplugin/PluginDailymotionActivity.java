/*
 * Opens the plugin web screen at a fixed video site URL. The string appears in both createIntent
 * and start, so the two must be kept equal.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginDailymotionActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginDailymotionActivity.class, "https://www.dailymotion.com/");
    }


    public static void start(Activity activity) {
        Intent intent = createStartIntent(activity, PluginDailymotionActivity.class, "https://www.dailymotion.com/");
        activity.startActivity(intent);
    }

}
