package com.garralia.chromer.activity.alias;

import android.app.Activity;
import android.os.Bundle;

import com.p.l.client.core.ClientContext;

/**
 * Hands the "pkg" extra to the engine to launch that clone, then closes.
 */
public class PackageLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getIntent().getStringExtra("pkg");
        if (pkg != null) {
            ClientContext.get().launchApp(pkg);
        }
        finish();
    }
}
