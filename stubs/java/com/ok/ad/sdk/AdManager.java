// Stand-in for the ad SDK's manager (no ad network here): a load reports loaded on the main
// thread, a show puts a plain "Ad" placeholder in the container, and a reward space reports its
// reward.
package com.ok.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Map<String, AdListener> listeners = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();
    private boolean started;
    private boolean failNextLoad;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Called by the SDK's start-up entry. */
    public synchronized void start() {
        started = true;
    }

    /** Makes the next load fail; only tests call this. */
    public synchronized void setFailNextLoad(boolean fail) {
        failNextLoad = fail;
    }

    public synchronized void loadAd(final String space, AdListener listener) {
        listeners.put(space, listener);
        final boolean fail = failNextLoad || !started;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current;
                synchronized (AdManager.this) {
                    current = listeners.get(space);
                    // Released before the load finished: nobody to tell.
                    if (current == null) {
                        return;
                    }
                    if (!fail) {
                        loaded.add(space);
                    }
                }
                if (!fail) {
                    current.onAdLoaded(space);
                } else if (current instanceof AdLoadListener) {
                    ((AdLoadListener) current).onAdLoadFailed(space, -1, started ? "no fill" : "not started");
                }
            }
        });
    }

    public void showAd(String space, Activity activity, ViewGroup container, AdShowListener listener) {
        synchronized (this) {
            if (!loaded.contains(space)) {
                return;
            }
        }
        if (container != null) {
            TextView placeholder = new TextView(activity);
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            container.removeAllViews();
            container.addView(placeholder);
        }
        if (listener != null) {
            listener.onAdShow(space);
            if (space.contains("REWARD")) {
                listener.onAdReward(space, 0, "reward");
            }
        }
    }

    public synchronized void releaseAd(String space) {
        listeners.remove(space);
        loaded.remove(space);
    }
}
