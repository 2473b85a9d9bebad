package com.garralia.chromer.appmanager;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * onKey returns whether the key event was consumed.
 */
public
interface WebViewEventListener
{
    void onHideCustomView();
    
    boolean onKey(final View p0, final int p1, final KeyEvent p2);
    
    void onProgressChanged(final WebView p0, final int p1);
    
    void onShowCustomView(final View p0, final WebChromeClient.CustomViewCallback p1);
}
