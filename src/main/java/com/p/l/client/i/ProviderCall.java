package com.p.l.client.i;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.provider.ProviderCaller;

/**
 * One call to the content provider of an authority: setMethod sets the method, call makes the call
 * through ProviderCaller.
 */
public class ProviderCall {
    private final Context context;
    private final Uri uri;
    private String method;

    public ProviderCall(Context context, String authority) {
        this.context = context;
        this.uri = Uri.parse("content://" + authority);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** The provider's answer; null when no provider answers for the authority or the call fails. */
    public Bundle call() {
        return ProviderCaller.callProvider(context, uri, method, null, null);
    }
}
