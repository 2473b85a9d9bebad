package com.garralia.chromer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garralia.chromer.activity.alias.spa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): runs the app from its launcher spa through the real Application, lets the splash hand
 * off, prints the activity then on top and writes a PNG of its window. Run alone, not in the test suite, with
 * -Drobolectric.graphicsMode=NATIVE where Robolectric has native graphics (Linux x86_64), else LEGACY (a blank PNG).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // What a device gives the host's ApplicationInfo and Robolectric leaves null (the app reads its ABI from it)
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                "/data/app/" + RuntimeEnvironment.getApplication().getPackageName() + "/lib/arm";
        Activity splash = Robolectric.buildActivity(spa.class).setup().get();
        Intent next = null;
        for (int step = 0; next == null && step < 30; step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity top = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View window = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Thread.sleep(3000); // the signature check runs 3 s after the start
        System.out.println("Activity on top: " + top.getClass().getName());
        System.out.println("Window written to: " + png);
    }
}
