/*
 * Opens the plugin web screen at a fixed search site URL. The same string appears in both methods,
 * so any change must be made twice.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginGoogleActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginGoogleActivity.class, "https://www.google.com/");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginGoogleActivity.class, "https://www.google.com/");
        activity.startActivity(intent);

    }

}
