package com.garralia.chromer.ads;

import com.garralia.chromer.activity.alias.ChromerApplication;

/**
 * What the engine's start-up takes from the host app.
 */
public class ClientInitializer {

    public String getHostPackageName() {
        return ChromerApplication.getInstance2().getPackageName();
    }
}
