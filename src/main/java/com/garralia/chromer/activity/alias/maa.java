/*
 * LauncherBase subclass whose start method opens it with a plain explicit intent, with no extras
 * or flags. Both the splash fallback and the plugin menu's home item use it.
 */
package com.garralia.chromer.activity.alias;

import android.app.Activity;
import android.content.Intent;

import com.garralia.chromer.activity.LauncherBase;

public class maa extends LauncherBase {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, maa.class);
        activity.startActivity(intent);
    }
}
