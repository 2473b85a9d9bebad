/*
 * Covers maa's web plugin grid and the plugin screens it opens. grid() builds maa, finds its
 * WebPluginFragment and forces a measure and layout so the RecyclerView binds view holders. tile()
 * reads those holders by adapter position, while web() and popupItem() read a plugin screen's
 * WebView and the latest popup menu. The tests trace a tile tap into a plugin screen whose load
 * waits behind an ad_loading dialog unless credits remain. They also cover the weather screen's
 * request filter, the overflow menu and back key, and pinning a home-screen shortcut from a tile's
 * menu.
 */
package com.garralia.chromer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.ac.webplugin.PluginGoogleActivity;
import com.garralia.chromer.ac.webplugin.PluginTwitterActivity;
import com.garralia.chromer.ac.webplugin.PluginWeatherActivity;
import com.garralia.chromer.activity.alias.maa;
import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.dialog.WebPluginFragment;
import com.parallel.privacybrowser.arm32.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import testutil.Async;

/** Job 8 (web plugin grid) and job 9 (plugin screen). */
@RunWith(RobolectricTestRunner.class)
public class WebPluginTest {
    /**
     * Set by grid(), so a test can read the intents maa started after a tile click.
     */
    private maa main;

    /** The main screen's web plugin grid, laid out. */
    private RecyclerView grid() {
        main = Robolectric.buildActivity(maa.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebPluginFragment) {
                RecyclerView rv = f.requireView().findViewById(R.id.recyclerview);
                // An exact measure and layout make the RecyclerView bind view holders; tile()
                // depends on the position it asks for having been laid out inside this area.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 4000);
                return rv;
            }
        }
        throw new AssertionError("no web plugin page");
    }

    /**
     * Works only for positions bound by the layout in grid(); other positions have no view holder.
     */
    private static View tile(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ShadowWebView web(android.app.Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview));
    }

    /**
     * Counts back from the end of the latest popup's content view, so 1 is the last item and 5 the
     * fifth from the end.
     */
    private static View popupItem(int fromEnd) {
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return menu.getChildAt(menu.getChildCount() - fromEnd);
    }

    @Test
    public void gridShowsTheSitesAndAnAdTileOnceTheAdLoads() {
        RecyclerView rv = grid();
        // Eighteen items; the last, at position 17, holds the ad body.
        assertEquals(18, rv.getAdapter().getItemCount());
        assertEquals("Twitter", ((TextView) tile(rv, 0).findViewById(R.id.tv_plugin_name)).getText().toString());
        assertEquals("Twitch", ((TextView) tile(rv, 16).findViewById(R.id.tv_plugin_name)).getText().toString());
        ViewGroup ad = tile(rv, 17).findViewById(R.id.ad_body);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingASiteOpensItsScreenWhichLoadsAfterTwoSecondsOrAtOnceWithCredits() {
        tile(grid(), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PluginTwitterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://mobile.twitter.com/", intent.getStringExtra("key_url"));

        PluginTwitterActivity screen = Robolectric.buildActivity(PluginTwitterActivity.class, intent).setup().get();
        ShadowWebView slow = web(screen);
        // With no credits seeded, the URL is not loaded at setup; it appears only after the looper
        // has idled for two seconds while the ad_loading dialog shows its ad.
        assertNull(slow.getLastLoadedUrl());
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("ad_loading").requireView();
        ViewGroup ad = dialog.findViewById(R.id.native_content);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("https://mobile.twitter.com/", slow.getLastLoadedUrl());

        // Three seeded credits make the next screen load at once, spend one credit (3 - 1 = 2,
        // checked below) and show the accelerate mark in its dialog.
        MMKV.defaultMMKV().putInt("cloud_accelerate_count", 3);
        PluginTwitterActivity fastScreen = Robolectric.buildActivity(PluginTwitterActivity.class, intent).setup().get();
        assertEquals("https://mobile.twitter.com/", web(fastScreen).getLastLoadedUrl());
        ImageView mark = fastScreen.getSupportFragmentManager().findFragmentByTag("ad_loading").requireView()
                .findViewById(R.id.img_accelerate);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotNull(mark.getDrawable());
        assertEquals(2, AppUtils.getCloudAccelerateCount());
    }

    /**
     * A minimal main-frame GET request that carries only a URL, enough to hand to
     * shouldInterceptRequest.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void weatherScreenAnswersForeignUrlsWithAnEmptyBody() throws Exception {
        PluginWeatherActivity screen = Robolectric.buildActivity(PluginWeatherActivity.class,
                PluginWeatherActivity.createIntent()).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A URL off the weather site is answered with an empty text/plain body, so read returns -1
        // at once; a URL on the site gets null, which lets the WebView load it normally.
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, request("https://ads.example.net/a.js"));
        assertEquals("text/plain", blocked.getMimeType());
        assertEquals(-1, blocked.getData().read());
        assertNull(client.shouldInterceptRequest(webView, request("https://weather.com/api/today")));
    }

    @Test
    public void menuActsAndBackStepsThroughHistoryBeforeLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo mail = new ResolveInfo();
        mail.isDefault = true;
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registers a default mailto SENDTO handler with the package manager of AppUtils's
        // context, so the feedback menu item has a component to resolve to.
        shadowOf(AppUtils.getAppContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        PluginGoogleActivity screen = Robolectric.buildActivity(PluginGoogleActivity.class,
                PluginGoogleActivity.createIntent()).setup().get();
        ShadowWebView web = web(screen);
        screen.findViewById(R.id.img_menu).performClick();

        // Items counted from the end: 5 starts maa, 4 reloads, 3 goes back, 2 sends feedback, and
        // 1, in the next test, finishes the screen.
        popupItem(5).performClick();
        assertEquals(maa.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        popupItem(4).performClick();
        assertEquals(1, web.getReloadInvocations());
        // Three entries give the shadow WebView history to step through: the menu's back and the
        // first back key each call goBack, and the second back key finishes the screen instead.
        web.pushEntryToHistory("https://www.google.com/a");
        web.pushEntryToHistory("https://www.google.com/b");
        web.pushEntryToHistory("https://www.google.com/c");
        popupItem(3).performClick();
        assertEquals(1, web.getGoBackInvocations());
        popupItem(2).performClick();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The subject carries the calling screen's simple class name as its suffix.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("_PluginGoogleActivity"));

        // Each back press is a down and up pair; the first pair calls goBack (count 1 to 2) and
        // leaves the screen open, and the second pair finishes it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuExitFinishesTheScreen() {
        PluginGoogleActivity screen = Robolectric.buildActivity(PluginGoogleActivity.class,
                PluginGoogleActivity.createIntent()).setup().get();
        screen.findViewById(R.id.img_menu).performClick();
        popupItem(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addToHomePinsARoundedShortcutThatOpensThePluginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView rv = grid();
        // A long press opens the same menu, and is consumed so that no tap follows it.
        assertTrue(tile(rv, 5).performLongClick());
        tile(rv, 5).findViewById(R.id.img_more).performClick();
        // The last item of the tile's menu adds the shortcut and shows the create_shortcut toast.
        popupItem(1).performClick();
        assertEquals(app.getString(R.string.create_shortcut), ShadowToast.getTextOfLatestToast());

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The pin arrives asynchronously, so the test polls until the pinned list is non-empty.
        Async.until(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        // Tile 5's shortcut uses the site name as its id and carries the plugin screen class and
        // its URL in key_url.
        assertEquals("Weather", pinned.getId());
        assertEquals(PluginWeatherActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals("https://weather.com/weather/today", pinned.getIntent().getStringExtra("key_url"));

        // The last broadcast is the launcher's install-shortcut intent, sent as well as the
        // ShortcutManager pin.
        Intent legacy = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", legacy.getAction());
        Bitmap icon = legacy.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // Glide's rounded copy, not the resource's own bitmap.
        Bitmap source = ((BitmapDrawable) app.getDrawable(R.drawable.plugin_weather)).getBitmap();
        assertNotSame(source, icon);
        // Same width as the source, so the rounding produces a new bitmap without resizing it.
        assertEquals(source.getWidth(), icon.getWidth());
    }
}
