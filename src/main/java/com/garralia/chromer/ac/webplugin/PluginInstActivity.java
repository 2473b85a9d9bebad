/*
 * Opens the plugin web screen directly at a fixed login page URL. The same string is repeated in
 * createIntent and start, so keep them in step.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginInstActivity extends PluginBaseActivity {

    public static Intent createIntent() {
        return createIntent(PluginInstActivity.class, "https://www.instagram.com/accounts/login/");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginInstActivity.class, "https://www.instagram.com/accounts/login/");
        activity.startActivity(intent);

    }


}
