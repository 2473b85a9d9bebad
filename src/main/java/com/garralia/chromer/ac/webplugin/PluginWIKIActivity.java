/*
 * Opens the plugin web screen at a fixed encyclopedia portal URL. createIntent and start carry the
 * same string, so edits must touch both.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginWIKIActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginWIKIActivity.class, "https://www.wikipedia.org/");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginWIKIActivity.class, "https://www.wikipedia.org/");
        activity.startActivity(intent);

    }

}
