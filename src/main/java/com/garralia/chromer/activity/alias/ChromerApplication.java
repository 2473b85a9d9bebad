/*
 * Application object that stores itself as a static instance and runs client setup in
 * attachBaseContext. It then initializes MMKV and the ad setup in onCreate.
 */
package com.garralia.chromer.activity.alias;

import android.content.Context;

import app.install.bridge.d_2;

import com.garralia.chromer.ads.AdInitializer;
import com.garralia.chromer.ads.AppConfigInitializer;
import com.garralia.chromer.ads.ClientInitializer;
import com.garralia.chromer.appmanager.PackageUtils;
import com.p.l.client.d.a_2;
import com.tencent.mmkv.MMKV;

public class ChromerApplication extends AppConfigInitializer {

    private static ChromerApplication instance = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // Any Throwable from this setup is printed and swallowed, so the application still starts.
        try {
            d_2.f = PackageUtils.getPackageInfo2("com.dualspace.cloneapp.parallelspace.lite") == null;
            ClientInitializer clientInitializer = new ClientInitializer();
            try {
                a_2.a().U(base, clientInitializer);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be initialized before defaultMMKV is used, as it is in PluginBaseActivity.
        MMKV.initialize(this);
        b.d.a.a.a_2.b(new AdInitializer());
    }

    /**
     * Returns null until attachBaseContext has run.
     */
    public static ChromerApplication getInstance2() {
        return instance;
    }


}
