/*
 * PackageLaunchActivity subclass that SplashActivity.launchNext opens with a pkg extra.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.alias.PackageLaunchActivity;

public class loa extends PackageLaunchActivity {
    public static final int SLOT_INDEX = 0;

}
