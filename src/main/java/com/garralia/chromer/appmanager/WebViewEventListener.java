/*
 * Declares callbacks for key presses, page-load progress, and showing or hiding a WebChromeClient
 * custom view, so one listener can receive a WebView's events.
 */
package com.garralia.chromer.appmanager;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public
interface WebViewEventListener
{
    void onHideCustomView();
    
    boolean onKey(final View v, final int keyCode, final KeyEvent event);
    
    void onProgressChanged(final WebView view, final int newProgress);
    
    void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback);
}
