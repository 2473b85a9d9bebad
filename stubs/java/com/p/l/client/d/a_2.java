// Stands in for the virtualisation engine's runtime start-up entry: it binds the engine to the host app.
package com.p.l.client.d;

import android.content.Context;

import com.garralia.chromer.ads.ClientInitializer;
import com.p.l.client.core.ClientContext;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Starts the engine in the host app whose base context and package name are given. */
    public void U(Context context, ClientInitializer initializer) {
        ClientContext.get().attach(context, initializer.getHostPackageName());
    }

    /** The host context the engine was started with. */
    public Context e() {
        return ClientContext.get().getContext();
    }
}
