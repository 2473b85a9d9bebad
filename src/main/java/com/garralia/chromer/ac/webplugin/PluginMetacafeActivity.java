/*
 * Opens the plugin web screen at a fixed video site URL. The Context-free intent and the start
 * path share one string written twice.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginMetacafeActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginMetacafeActivity.class, "https://www.metacafe.com/");
    }


    public static void start(Activity activity) {
        Intent intent = createStartIntent(activity, PluginMetacafeActivity.class, "https://www.metacafe.com/");
        activity.startActivity(intent);

    }

}
