/*
 * Opens the plugin web screen at a fixed mobile video site URL. createIntent needs no Context,
 * while start launches from the given activity.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginIqiyiActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginIqiyiActivity.class, "https://m.iqiyi.com");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginIqiyiActivity.class, "https://m.iqiyi.com");
        activity.startActivity(intent);

    }

}
