/*
 * Full-screen WebView page that loads the address passed in the "key_url" extra. initViews wires
 * the views, hands chromeClient to AppUtils.configureWebView, installs a WebViewClient and posts
 * the load after getLoadDelay(). chromeClient drives the progress line and full-screen custom
 * views; the WebViewClient hides the spinner on finish and handles blocked and non-web URLs.
 * getLoadDelay, shouldBlockUrl and onPageLoaded are protected hooks for subclasses. Lifecycle
 * callbacks pause, resume and destroy the WebView.
 */
package com.garralia.chromer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garralia.chromer.appmanager.AppUtils;
import com.garralia.chromer.appmanager.WebViewEventListener;
import com.garralia.chromer.fragment.BaseActivity;
import com.parallel.privacybrowser.arm32.R;

import java.io.ByteArrayInputStream;

public class CommonWebActivity extends BaseActivity {
    private ProgressBar progressBar;
    private ProgressBar progressLine;
    private WebView webView;
    private String url = "";
    /**
     * Non-null only while a page-supplied full-screen view is attached to contentFrame; the back
     * key, onHideCustomView and the delayed rotation all check it.
     */
    private View customView;
    private ViewGroup contentFrame;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebViewEventListener chromeClient = new WebViewEventListener() {


        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view at a time; a second request is declined at once by reporting it
            // hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            contentFrame.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Not once the view has been hidden again.
                    if (customView != null)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 400);
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) return;
            contentFrame.removeView(customView);
            customView = null;
            // An exception from the page's callback is swallowed so the portrait orientation below
            // is still restored.
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {

            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the load is complete and the line is hidden; any lower value shows it at that
            // percentage.
            if (newProgress == 100) {
                progressLine.setVisibility(View.GONE);
            } else {
                progressLine.setVisibility(View.VISIBLE);
                progressLine.setProgress(newProgress);
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    /**
     * Milliseconds passed to postDelayed in initViews; 0 runs the load on the next pass of the
     * main message queue.
     */
    protected long getLoadDelay() {
        return 0;
    }

    protected void goBackIfPossible() {
        if (webView.canGoBack()) webView.goBack();
    }

    /**
     * Checked for every resource request in shouldInterceptRequest; true replaces the response
     * with an empty body.
     */
    protected boolean shouldBlockUrl(String url) {
        return false;
    }

    protected void reloadPage() {
        if (webView != null) {
            progressBar.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    protected void onPageLoaded(String url) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a custom view, then steps back in history, and only when neither
        // applies falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                chromeClient.onHideCustomView();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, so url can be null when loadUrl
        // runs.
        url = getIntent().getStringExtra("key_url");
        progressBar = findViewById(R.id.progress);
        progressLine = findViewById(R.id.progress_line);
        webView = findViewById(R.id.webview);
        // The window's content frame lets a custom view cover the whole screen, above the
        // activity's own layout.
        contentFrame = findViewById(android.R.id.content);

        AppUtils.configureWebView(webView, chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                onPageLoaded(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri requestUri = request.getUrl();
                if (shouldBlockUrl(requestUri.toString())) {
                    // The WebView uses this empty response in place of fetching the resource.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
                }

                // The default returns null, which lets the WebView fetch the request itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                // http and https stay in the WebView; any other scheme, such as tel:, goes to an
                // app through ACTION_VIEW when one can handle it, and returning true keeps the
                // WebView from loading it either way.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(request.getUrl());
                    if (AppUtils.canResolveIntent(intent)) {
                        startActivity(intent);
                    }
                    return true;
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The load is posted, so the activity may be finishing or destroyed by the time it
                // runs; the load is skipped then.
                if (webView == null || isFinishing() || isDestroyed()) {
                    return;
                }
                webView.loadUrl(url);
            }
        }, getLoadDelay());
        progressBar.setVisibility(View.VISIBLE);
    }
}
