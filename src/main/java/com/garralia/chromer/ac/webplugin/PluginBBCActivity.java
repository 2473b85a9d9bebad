/*
 * Opens the plugin web screen at a fixed start URL. The same URL string is written in both
 * methods, so changing it means editing both.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginBBCActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginBBCActivity.class, "https://www.bbc.com/");
    }


    public static void start(Activity activity) {
        Intent intent = createStartIntent(activity, PluginBBCActivity.class, "https://www.bbc.com/");
        activity.startActivity(intent);
    }


}
