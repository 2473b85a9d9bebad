/*
 * Checks that ProviderCaller.callProvider returns null instead of throwing, first when no provider
 * holds the authority and then when the provider's call throws. Robolectric supplies the
 * application context and registers the throwing provider.
 */
package app.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.p.l.server.EngineProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ProviderCaller's error paths. */
@RunWith(RobolectricTestRunner.class)
public class ProviderCallerTest {

    @Test
    public void missingProviderGivesNullAfterItsRetries() {
        Context context = RuntimeEnvironment.getApplication();
        long start = SystemClock.uptimeMillis();
        assertNull(ProviderCaller.callProvider(context, Uri.parse("content://no.such.provider"), "ensure_created", null, null));
        // At least 500 ms must pass, which shows that callProvider retried before it gave up on
        // the absent authority.
        assertTrue(SystemClock.uptimeMillis() - start >= 500);
    }

    @Test
    public void throwingCallGivesNull() {
        // Registers Throwing under this authority, so the call reaches it and raises
        // IllegalStateException.
        Robolectric.setupContentProvider(Throwing.class, "throwing.provider");
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ProviderCaller.callProvider(context, Uri.parse("content://throwing.provider"), "m", null, null));
    }

    /**
     * Every call throws, with the method name as message; extending EngineProvider keeps that
     * provider's other methods.
     */
    public static class Throwing extends EngineProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            throw new IllegalStateException(method);
        }
    }
}
