/*
 * Opens the plugin web screen at a fixed mobile video site URL. createIntent needs no Context,
 * while start launches from the given activity.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginYoutubeActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginYoutubeActivity.class, "https://m.youtube.com/");
    }


    public static void start(Activity activity) {
        Intent intent = createStartIntent(activity, PluginYoutubeActivity.class, "https://m.youtube.com/");
        activity.startActivity(intent);

    }

}
