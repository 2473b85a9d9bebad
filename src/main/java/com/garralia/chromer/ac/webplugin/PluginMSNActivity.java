/*
 * Opens the plugin web screen at a fixed news portal URL. Both static methods carry the same
 * string, so editing one means editing the other.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginMSNActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginMSNActivity.class, "https://www.msn.com/");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginMSNActivity.class, "https://www.msn.com/");
        activity.startActivity(intent);

    }

}
