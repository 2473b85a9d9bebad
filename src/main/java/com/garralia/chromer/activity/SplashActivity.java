/*
 * Splash screen that moves on when the background LaunchTask finishes or after a 2000 ms timeout,
 * whichever comes first, while a rocket view slides in a loop. The shared navigated flag and
 * handler keep the two paths apart: the timeout sets the flag, and LaunchTask checks it and
 * removes the pending timeout before it navigates.
 */
package com.garralia.chromer.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garralia.chromer.activity.alias.loa;
import com.garralia.chromer.activity.alias.maa;
import com.garralia.chromer.appmanager.DisplayUtils;
import com.garralia.chromer.appmanager.TaskExecutor;
import com.garralia.chromer.fragment.BaseActivity;
import com.parallel.privacybrowser.arm32.R;

public class SplashActivity extends BaseActivity {
    private ObjectAnimator rocketAnimator;
    private View loadingRocket;
    public static final int SLOT_INDEX = 0;

    /**
     * This is the timeout path. Setting navigated stops LaunchTask from navigating again if it
     * finishes later.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        @SuppressWarnings("Convert2Lambda")
        public void run() {
            navigated = true;
            launchNext(SplashActivity.this);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    boolean navigated = false;
    /**
     * Created on the thread that builds the activity and bound to that thread's Looper, so the
     * timeout runs there.
     */
    Handler handler = new Handler();

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void initViews(Bundle savedInstanceState) {
        // Upper bound of 2000 ms on the splash, posted before the task can cancel it.
        handler.postDelayed(timeoutRunnable, 2000);
        TaskExecutor.getInstance().runInBackground(new LaunchTask(this));
        loadingRocket = findViewById(R.id.loading_rocket);
        // The animation starts when the rocket attaches to a window. After onPause cancels it, it
        // restarts only if the view attaches again.
        loadingRocket.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startRocketAnimation(SplashActivity.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

    }

    /**
     * Picks the next screen. A non-empty MODEL_ARGUMENT extra opens loa with that value as pkg;
     * missing extras or an empty value fall back to maa. The splash is not finished here.
     */
    static void launchNext(SplashActivity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String packageName = bundle.getString("MODEL_ARGUMENT");
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent(activity, loa.class);
                intent.putExtra("pkg", packageName);
                activity.startActivity(intent);
                return;
            }
        }
        maa.start(activity);
    }

    /**
     * Slides the rocket 300 dp to the right over 1500 ms and repeats without end.
     */
    static void startRocketAnimation(SplashActivity activity) {
        int slideDistance = DisplayUtils.dpToPx(300);
        activity.rocketAnimator = ObjectAnimator.ofFloat(activity.loadingRocket, "translationX", slideDistance);
        activity.rocketAnimator.setDuration(1500);
        activity.rocketAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.rocketAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending timeout so it cannot navigate from a destroyed activity.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rocketAnimator != null && rocketAnimator.isRunning()) {
            rocketAnimator.cancel();
        }
    }

}
