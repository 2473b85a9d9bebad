package com.garralia.chromer.ads;

import android.app.Application;

import com.garralia.chromer.appmanager.DisplayUtils;

/**
 * Base of the Application: starts the signature check as the app starts.
 */
public class AppConfigInitializer extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayUtils.verifySignature();
    }
}
