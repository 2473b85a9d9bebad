package com.garralia.chromer.appmanager;

import android.content.Context;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.ac.webplugin.IconSource;
import com.bumptech.glide.load.o.c.t;
import com.parallel.privacybrowser.arm32.R;

public
class AppIconLoader
{
    /**
     * iconSource.iconRes must be a valid drawable resource id, because getDrawable reads it
     * directly.
     */
    public static
    void loadIcon(final IconSource iconSource) {
        final Context instance2 = ChromerApplication.getInstance2();
        final int iconRes = iconSource.iconRes;
        final IconCallback iconCallback = new IconCallback() {};
        com.bumptech.glide.p.e_2 defaultOptions = new com.bumptech.glide.p.e_2();
        defaultOptions = defaultOptions.f(R.drawable.ic_launcher_background);
        final com.bumptech.glide.p.e_2 cornerOptions = com.bumptech.glide.p.e_2.U(new t(30));
        // The result goes to ShortcutCreator with an empty callback.
        com.bumptech.glide.c_2.n(instance2).m(instance2.getResources().getDrawable(iconRes)).a(cornerOptions).W(new ShortcutCreator(iconCallback));
    }
}
