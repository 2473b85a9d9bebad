/*
 * Runs the start-up step for SplashActivity: it makes an ensure_created provider call, then opens
 * the next screen unless the splash is closing or its timeout has already navigated.
 */
package com.garralia.chromer.activity;

import com.p.l.client.d.a_2;
import com.p.l.client.i.ProviderAuthority;
import com.p.l.client.i.ProviderCall;

import java.util.Objects;

class LaunchTask implements Runnable{

    final SplashActivity activity;

    LaunchTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Objects.requireNonNull(a_2.a());

        ProviderCall providerCall = new ProviderCall(a_2.a().e(), ProviderAuthority.ENGINE);

        providerCall.setMethod("ensure_created");
        providerCall.call();

        if (activity.isFinishing() || activity.isDestroyed() || activity.navigated) {
            return;
        }
        // Cancels the pending timeout so the next screen is not opened a second time.
        activity.handler.removeCallbacks(activity.timeoutRunnable);

        SplashActivity.launchNext(activity);

    }

}
