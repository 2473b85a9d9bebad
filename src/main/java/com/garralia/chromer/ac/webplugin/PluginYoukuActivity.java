/*
 * Opens the plugin web screen at a fixed video site URL. The same string appears in createIntent
 * and start, so both must change together.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginYoukuActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginYoukuActivity.class, "https://youku.com/");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginYoukuActivity.class, "https://youku.com/");
        activity.startActivity(intent);

    }
}
