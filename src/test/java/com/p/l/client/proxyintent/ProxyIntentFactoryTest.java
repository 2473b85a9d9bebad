/*
 * Checks under Robolectric how ProxyIntentFactory builds, reads back and merges proxy intents. A
 * target intent is wrapped into an intent aimed at a numbered service proxy in the test app's own
 * package, and its user id, component and extras are parsed back out. Indexes outside the proxy
 * range give null, and proxy class names parse back to their indexes. Nested fill-in and base
 * bundles replace the top-level extras. The info() and proxy(int) helpers build the expected
 * target ServiceInfo and proxy component that the assertions compare against.
 */
package com.p.l.client.proxyintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.p.l.client.config.ProxyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: proxy intents are built, parsed back and their nested extras merged. */
@RunWith(RobolectricTestRunner.class)
public class ProxyIntentFactoryTest {
    /**
     * The component the fake ServiceInfo describes; parseRoutedIntent must hand back exactly this
     * one.
     */
    private static final ComponentName TARGET = new ComponentName("com.example.one", "com.example.one.Svc");

    private static ServiceInfo info() {
        ServiceInfo info = new ServiceInfo();
        info.packageName = TARGET.getPackageName();
        info.name = TARGET.getClassName();
        return info;
    }

    /**
     * Expected proxy: the test app's own package plus serviceProxyClassName with the index
     * appended, so index 3 gives a class name ending in "3".
     */
    private static ComponentName proxy(int index) {
        return new ComponentName(RuntimeEnvironment.getApplication().getPackageName(),
                ProxyIntentFactory.serviceProxyClassName + index);
    }

    @Test
    public void proxyIntentWrapsTheTargetAndParsesBack() {
        Intent target = new Intent("act").putExtra("k", "v");
        Intent first = ProxyIntentFactory.buildProxyIntent(7, 3, target, info());
        assertEquals(proxy(3), first.getComponent());
        assertEquals("act", first.getAction());
        // The target's extras are not copied to the top level; they come back only through the
        // routed intent below.
        assertNull(first.getStringExtra("k"));
        // filterEquals compares action, data, type, component and categories, so two builds from
        // identical inputs must differ in one of those.
        assertFalse(first.filterEquals(ProxyIntentFactory.buildProxyIntent(7, 3, target, info())));

        ProxyIntentFactory.RoutedIntent routed = ProxyIntentFactory.parseRoutedIntent(first);
        assertEquals(7, routed.userId);
        assertEquals(TARGET, routed.component);
        assertEquals("v", routed.intent.getStringExtra("k"));
        // Without the "info" extra the routed intent cannot be rebuilt, and parsing gives null
        // instead of throwing.
        first.removeExtra("info");
        assertNull(ProxyIntentFactory.parseRoutedIntent(first));
    }

    @Test
    public void indexOutsideTheProxyRangeGivesNull() {
        assertNull(ProxyIntentFactory.buildProxyIntent(7, -1, new Intent(), info()));
        // proxyCount is the first index out of range, so valid indexes run from 0 to proxyCount -
        // 1.
        assertNull(ProxyIntentFactory.buildProxyIntent(7, ProxyConfig.proxyCount, new Intent(), info()));
        assertNull(ProxyIntentFactory.buildStartServiceIntent(7, ProxyConfig.proxyCount, new Intent(), info()));
    }

    @Test
    public void startServiceIntentOfAnImplicitIntentCarriesTheResolvedTarget() {
        Intent start = ProxyIntentFactory.buildStartServiceIntent(2, 0, new Intent("act"), info());
        assertEquals(proxy(0), start.getComponent());
        assertEquals("start_service", start.getAction());
        // The resolved target travels in the MIME type as its full flattened form,
        // "com.example.one/com.example.one.Svc".
        assertEquals(TARGET.flattenToString(), start.getType());
        // The -1 default makes a missing "vuid" extra fail the assertion.
        assertEquals(2, start.getIntExtra("vuid", -1));
        assertEquals("act", ((Intent) start.getParcelableExtra("intent")).getAction());
    }

    @Test
    public void proxyIndexesParseWithinZeroToFortyNine() {
        assertEquals(12, ProxyIntentFactory.parseServiceProxyIndex(ProxyIntentFactory.serviceProxyClassName + "12"));
        // Index 50 is rejected while 12 parses, matching the 0 to 49 range the test name gives; a
        // non-numeric suffix also gives -1.
        assertEquals(-1, ProxyIntentFactory.parseServiceProxyIndex(ProxyIntentFactory.serviceProxyClassName + "50"));
        assertEquals(-1, ProxyIntentFactory.parseServiceProxyIndex(ProxyIntentFactory.serviceProxyClassName + "x"));
        assertEquals(0, ProxyIntentFactory.parseActivityProxyIndex(ProxyIntentFactory.activityProxyClassName + "0"));
        // Dialog proxy names parse as activity indexes too, but a service proxy name does not.
        assertEquals(4, ProxyIntentFactory.parseActivityProxyIndex(ProxyIntentFactory.dialogProxyClassName + "4"));
        assertEquals(-1, ProxyIntentFactory.parseActivityProxyIndex(ProxyIntentFactory.serviceProxyClassName + "4"));
    }

    @Test
    public void nestedExtrasReplaceTheTopLevelOnesAndBaseWins() {
        Bundle fillIn = new Bundle();
        fillIn.putInt("a", 1);
        fillIn.putInt("b", 1);
        Bundle base = new Bundle();
        base.putInt("b", 2);
        // A plain top-level extra beside the two nested bundles that the factory looks for.
        Intent both = new Intent().putExtra("top", 0)
                .putExtra("_doubleagent_|_fill_in_", fillIn).putExtra("_doubleagent_|_base_", base);
        Bundle merged = ProxyIntentFactory.fixBundleClassLoader(both, getClass().getClassLoader()).getExtras();
        assertEquals(1, merged.getInt("a"));
        // Key b is in both bundles: base's 2 wins over the fill-in's 1, while a, only in the
        // fill-in, survives.
        assertEquals(2, merged.getInt("b"));
        // Once the nested bundles are present, the top-level extras are replaced, not merged.
        assertFalse(merged.containsKey("top"));

        // With the base bundle alone, it still replaces the top-level extras.
        Intent baseOnly = new Intent().putExtra("top", 0).putExtra("_doubleagent_|_base_", base);
        Bundle replaced = ProxyIntentFactory.fixBundleClassLoader(baseOnly, getClass().getClassLoader()).getExtras();
        assertEquals(2, replaced.getInt("b"));
        assertFalse(replaced.containsKey("top"));
    }
}
