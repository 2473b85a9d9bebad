/*
 * Subclass of SplashActivity that inherits its timeout and launch flow unchanged.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.SplashActivity;

public class spa extends SplashActivity {
}
