/*
 * Loads a plugin's drawable resource through Glide with rounded corners and delivers the result to
 * a ShortcutCreator. That ShortcutCreator carries a callback built from the same IconSource.
 */
package com.garralia.chromer.appmanager;

import android.content.Context;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.ac.webplugin.IconSource;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.parallel.privacybrowser.arm32.R;

public
class AppIconLoader
{
    public static
    void loadIcon(final IconSource iconSource) {
        // Glide bound to the application context is not tied to any activity's lifecycle.
        final Context context = ChromerApplication.getInstance2();
        final int iconRes = iconSource.iconRes;
        final IconCallback iconCallback = new ShortcutHelper.PluginIconCallback(iconSource);
        com.bumptech.glide.request.RequestOptions defaultOptions = new com.bumptech.glide.request.RequestOptions();
        defaultOptions = defaultOptions.error(R.drawable.ic_launcher_background);
        // Glide's RoundedCorners takes the corner radius in pixels, here 30.
        final com.bumptech.glide.request.RequestOptions cornerOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(30));
        // The result goes to ShortcutCreator with a callback naming the plugin.
        com.bumptech.glide.Glide.with(context).load(context.getResources().getDrawable(iconRes)).apply(cornerOptions).into(new ShortcutCreator(iconCallback));
    }
}
