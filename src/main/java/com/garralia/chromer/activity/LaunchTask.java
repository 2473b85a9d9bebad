package com.garralia.chromer.activity;

import com.p.l.client.d.a_2;
import com.p.l.client.i.l;
import com.p.l.client.i.n;

import java.util.Objects;

/**
 * Background launch step for SplashActivity. It navigates once its work finishes unless the splash
 * is finishing, destroyed, or already navigated by the timeout.
 */
class LaunchTask implements Runnable{

    final SplashActivity activity;

    LaunchTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Objects.requireNonNull(a_2.a());

        l logger = new l(a_2.a().e(), n.a);

        logger.b("ensure_created");
        logger.a();

        if (activity.isFinishing() || activity.isDestroyed() || activity.navigated) {
            return;
        }
        // Removing the pending timeout keeps the next screen from being started twice.
        activity.handler.removeCallbacks(activity.timeoutRunnable);

        SplashActivity.launchNext(activity);

    }

}
