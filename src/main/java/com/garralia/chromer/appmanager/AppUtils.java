/*
 * Static helpers shared across the app: a pulsing alpha animation, intent resolution checks,
 * drawable-to-bitmap conversion, date formatting, WebView setup and toasts. getAppContext lazily
 * fetches the Application through reflection, and canResolveIntent depends on it. The toast
 * helpers use ChromerApplication.getInstance2() instead. The post* variants hand the matching
 * show* call to TaskExecutor's UI thread, so they can be called from worker threads.
 */
package com.garralia.chromer.appmanager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.parallel.privacybrowser.arm32.R;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;

public class AppUtils {
    private static Context appContext;

    /**
     * Animates alpha 1 → 0.1 → 1 over 1000 ms per cycle, with repeatCount extra cycles on top of
     * the first one. The animator is already started when returned, so the caller can keep it to
     * cancel the pulse.
     */
    public static ObjectAnimator pulseView(View view, int repeatCount, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f, 1f);
        animator.setRepeatCount(repeatCount);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(1000L);
        animator.start();
        return animator;
    }

    /**
     * True when some activity accepts the intent under MATCH_DEFAULT_ONLY, which means it must
     * match an activity declaring CATEGORY_DEFAULT. Relies on getAppContext() returning a non-null
     * context.
     */
    public static boolean canResolveIntent(Intent intent) {
        return getAppContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Pads single digits with a leading zero for formatDate: 7 becomes "07" and 12 stays "12".
     */
    private static String twoDigits(int n) {
        return (n < 10 ? "0" + n : n + "");
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new bitmap
     * of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }

        // 将Drawable转化为位图
        // A drawable with no intrinsic size (-1), such as a colour, is drawn at 1x1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // An opaque drawable needs no alpha channel, so it gets RGB_565 at 2 bytes per pixel
        // instead of 4.
        bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints only inside the drawable's bounds, so the bounds must cover the whole
        // bitmap first, or the result would stay blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Read from the default MMKV store; returns 0 when the key was never written.
     */
    public static int getCloudAccelerateCount() {
        return MMKV.defaultMMKV().getInt("cloud_accelerate_count", 0);
    }

    /**
     * Gets the Application from the hidden ActivityThread.currentActivityThread().getApplication()
     * the first time it is needed. The double-checked lock on ContextLock.class keeps the
     * reflection to one thread at a time. If reflection fails, the trace is printed and null is
     * returned, and the next call tries again.
     */
    public static Context getAppContext() {
        if (AppUtils.appContext == null) {
            synchronized (ContextLock.class) {
                if (appContext == null) {
                    try {
                        Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
                        // currentActivityThread is static, so the receiver passed to invoke is
                        // ignored.
                        Object activityThread = activityThreadClz.getMethod("currentActivityThread").invoke(activityThreadClz);
                        //noinspection ConstantConditions
                        appContext = (Context) activityThread.getClass()
                                .getMethod("getApplication")
                                .invoke(activityThread);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return appContext;
    }

    /**
     * Turns on JavaScript, DOM storage, database storage, geolocation, multiple windows and pinch
     * zoom without on-screen zoom buttons. Forwards chrome-client events to the listener when
     * there is one. For keys, a listener fully decides the outcome; without one, Back steps back
     * through page history.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings(value = "unused")
    public static void configureWebView(final WebView webView,
                                        final WebViewEventListener listener) {
        // Drops any Java objects registered under these three names, so page scripts cannot reach
        // them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setSavePassword(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (listener != null)
                    listener.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null)
                    listener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (listener != null)
                    listener.onShowCustomView(view, callback);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When a listener exists, its return value is used as-is and the built-in Back
                // handling below is skipped.
                if (listener != null)
                    return listener.onKey(v, keyCode, event);
                // Back is consumed only when there is history to return to. Otherwise returning
                // false lets the key reach the host as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webSettings.setDomStorageEnabled(true);
        // Together with the wide viewport, pages lay out at their viewport-meta width and start
        // zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
    }

    /**
     * Formats a time in the default time zone as year_MM_dd. Calendar.MONTH is zero-based, so a
     * month index of 0 with day 9 becomes "_01_09" after the +1 and padding.
     */
    public static String formatDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        return y + "_" + twoDigits(m) + "_" + twoDigits(d);
    }

    public static void showToast(int strId) {
        Toast.makeText(ChromerApplication.getInstance2(), strId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a custom toast from toast_img_txt, placed bottom-centre and raised 30 dp. The text is
     * set only for a positive strId; otherwise the layout's own text stays. It touches views, so
     * call it on the UI thread or use postImageToast.
     */
    public static void showImageToast(int imageId, int strId) {
        Toast toast = new Toast(ChromerApplication.getInstance2());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(30));
        View view = LayoutInflater.from(ChromerApplication.getInstance2()).inflate(R.layout.toast_img_txt, null);
        ImageView imageView = view.findViewById(R.id.img);
        TextView textView = view.findViewById(R.id.tv_msg);
        if(strId > 0) {
            textView.setText(strId);
        }
        imageView.setImageResource(imageId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void showTextToast(String msg) {
        Toast.makeText(ChromerApplication.getInstance2(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the ids into a Runnable posted to the UI thread through TaskExecutor, so this can be
     * called from any thread.
     */
    public static void postImageToast(final int imageId, final int strId) {
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showImageToast(imageId, strId);
            }
        });
    }

    /**
     * Same as postImageToast, but for a plain text toast.
     */
    public static void postTextToast(final String msg) {
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showTextToast(msg);
            }
        });
    }

    public static void logMessage(String msg, String format, Object... args) {
    }
}
