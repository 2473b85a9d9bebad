/*
 * Opens the plugin web screen at a fixed mail site URL. createIntent needs no Context, while start
 * launches from an existing activity.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginGmailActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginGmailActivity.class, "https://mail.google.com");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginGmailActivity.class, "https://mail.google.com");
        activity.startActivity(intent);
    }

}
