/*
 * Opens the plugin web screen at a fixed image board URL. createIntent and start repeat the same
 * address, so both must change together.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginPinterestActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginPinterestActivity.class, "https://www.pinterest.com/");
    }


    public static void start(Activity activity) {
        Intent intent = createStartIntent(activity, PluginPinterestActivity.class, "https://www.pinterest.com/");
        activity.startActivity(intent);

    }

}
