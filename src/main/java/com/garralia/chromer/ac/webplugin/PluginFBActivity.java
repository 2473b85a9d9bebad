/*
 * Opens the plugin web screen at a fixed mobile site URL. Both the Context-free intent and the
 * start path repeat the same string.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginFBActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginFBActivity.class, "https://m.facebook.com");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginFBActivity.class, "https://m.facebook.com");
        activity.startActivity(intent);
    }


}
