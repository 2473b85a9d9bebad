/*
 * Opens the plugin web screen at a fixed forecast page and keeps navigation on that site through
 * shouldBlockUrl.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginWeatherActivity extends PluginBaseActivity {
    public static Intent createIntent() {
        return createIntent(PluginWeatherActivity.class, "https://weather.com/weather/today");
    }


    public static void start(Activity activity) {

        Intent intent = createStartIntent(activity, PluginWeatherActivity.class, "https://weather.com/weather/today");
        activity.startActivity(intent);

    }

    /**
     * Blocks any URL that does not contain the site's host string anywhere in its text; the check
     * is a plain substring test.
     */
    @Override
    protected boolean shouldBlockUrl(String url) {
        return !url.contains("weather.com");
    }
}
