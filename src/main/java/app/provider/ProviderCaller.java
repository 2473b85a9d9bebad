/*
 * Calls a named method on a content provider through an unstable client, waiting briefly for the
 * provider to appear, and returns the provider's Bundle or null.
 */
package app.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

public class ProviderCaller {

    public static Bundle callProvider(Context context, Uri uri, String method, String arg, Bundle extras) {
        ContentProviderClient client = null;
        Bundle res = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                // Up to five more attempts 100 ms apart, so the wait before giving up with a null
                // result is about 500 ms at most.
                for(int i=0;i<5;++i) {
                    if (client == null) {
                        SystemClock.sleep(100);
                        client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
                    }
                }
            }
            if (client != null) {
                res = client.call(method, arg, extras);
            }
        } catch (Exception e) {
            // any failure leaves the result null
        } finally {
            // Releasing in finally frees the client whether call returned or threw.
            if (client != null) {
                client.release();
            }
        }
        return res;
    }
}
