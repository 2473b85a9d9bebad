package com.p.l.client.i;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.provider.ProviderCaller;

/**
 * One call to the content provider of an authority: b sets the method, a makes the call through
 * ProviderCaller.
 */
public class l {
    private final Context context;
    private final Uri uri;
    private String method;

    public l(Context context, String authority) {
        this.context = context;
        this.uri = Uri.parse("content://" + authority);
    }

    public void b(String method) {
        this.method = method;
    }

    /** The provider's answer; null when no provider answers for the authority or the call fails. */
    public Bundle a() {
        return ProviderCaller.callProvider(context, uri, method, null, null);
    }
}
