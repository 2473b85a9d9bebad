/*
 * Opens the plugin web screen at a fixed mobile social site URL. Both static methods repeat the
 * same string, so keep the two identical.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginTwitterActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginTwitterActivity.class, "https://mobile.twitter.com/");
    }


    public static void start(Activity activity) {
        Intent intent = createStartIntent(activity, PluginTwitterActivity.class, "https://mobile.twitter.com/");
        activity.startActivity(intent);

    }

}
