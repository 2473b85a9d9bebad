/*
 * Builds and reads the intents that send a service request through a numbered proxy service in the
 * host package. The builders point the new intent at the proxy named by the service base name plus
 * an index, and carry the real intent, its ServiceInfo and the virtual user id as extras.
 * parseRoutedIntent reads those three extras back on the receiving side. The index parsers turn
 * proxy class names back into numbers, and fixBundleClassLoader prepares incoming extras before
 * they are read.
 */
package com.p.l.client.proxyintent;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Process;

import com.p.l.client.core.ClientContext;
import com.p.l.client.config.ProxyConfig;
import com.p.l.os.LocalUserHandle;
import com.p.l.pr.ProActivity;
import com.p.l.pr.ProDialog;
import com.p.l.pr.ProxyPendingActivity;
import com.p.l.pr.ProxyPendingReceiver;
import com.p.l.pr.ProxyPendingService;
import com.p.l.pr.ServiceProxy;

import ref.android.framework.content.IntentRef;
import ref.android.framework.misc.OptionalTypeRef;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyIntentFactory {
    /**
     * Shared by every call in the process, so together with the pid each built intent gets its own
     * type string.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();
    public static final String pendingActivityClassName = ProxyPendingActivity.class.getName();
    public static final String pendingServiceClassName = ProxyPendingService.class.getName();
    public static final String pendingReceiverClassName = ProxyPendingReceiver.class.getName();
    /**
     * Proxy entries are these base names followed by a decimal index, such as the base plus "3".
     * parseProxyIndex undoes this.
     */
    public static final String serviceProxyClassName = ServiceProxy.class.getName()+"$P";
    public static final String activityProxyClassName = ProActivity.class.getName()+"$A";
    public static final String dialogProxyClassName = ProDialog.class.getName()+"$D";

    public static Intent buildProxyIntent(int vuid, int proxyIndex, Intent intent, ServiceInfo serviceInfo) {
        // An index outside 0 to proxyCount-1 yields null, so callers must check the result before
        // using it.
        if (proxyIndex < 0 || proxyIndex >= ProxyConfig.proxyCount) {
            return null;
        }

        String proxyEntryName = serviceProxyClassName + Integer.toString(proxyIndex);
        // cloneFilter keeps the matching fields, such as action, data and categories, but drops
        // extras. The caller's extras therefore travel only inside the wrapped copy.
        Intent proxyIntent = intent.cloneFilter();
        proxyIntent.setComponent(new ComponentName(ClientContext.get().getHostPackageName(), proxyEntryName));

        Intent wrappedIntent = new Intent(intent);
        if (IntentRef.TYPE != null && OptionalTypeRef.TYPE != null) {
            Bundle extras = IntentRef.mExtras.get(intent);
            Bundle wrappedExtras = IntentRef.mExtras.get(wrappedIntent);
        }

        proxyIntent.putExtra("intent", wrappedIntent);
        proxyIntent.putExtra("info", serviceInfo);

        // set unique type
        int pid = Process.myPid();
        // For pid 1234 and a counter of 7, the type becomes "1234:7". It replaces any type copied
        // by cloneFilter.
        int requestId = requestCounter.incrementAndGet();
        String callerId = String.format(Locale.ENGLISH, "%d:%d", pid, requestId);
        proxyIntent.setType(callerId);
        proxyIntent.putExtra("vuid", vuid);

        return proxyIntent;
    }

    public static Intent buildProxyIntentForCurrentUser(int proxyIndex, Intent intent, ServiceInfo serviceInfo) {
        int vuid = LocalUserHandle.myUserId();
        return buildProxyIntent(vuid, proxyIndex, intent, serviceInfo);
    }

    public static Intent buildStartServiceIntent(int vuid, int proxyIndex, Intent intent, ServiceInfo serviceInfo) {
        if (proxyIndex < 0 || proxyIndex >= ProxyConfig.proxyCount) {
            return null;
        }

        String proxyEntryName = serviceProxyClassName+Integer.toString(proxyIndex);

        Intent proxyIntent = new Intent();
        proxyIntent.setAction("start_service");
        proxyIntent.setComponent(new ComponentName(ClientContext.get().getHostPackageName(), proxyEntryName));

        // An implicit intent has no component, so the target is named from serviceInfo instead.
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
        }
        // the target component is carried in the type
        proxyIntent.setType(component.flattenToString());

        proxyIntent.putExtra("intent", new Intent(intent));
        proxyIntent.putExtra("info", serviceInfo);
        proxyIntent.putExtra("vuid", vuid);

        return proxyIntent;
    }

    public static class RoutedIntent {
        public int userId;
        public Intent intent;
        public ComponentName component;
        public ComponentInfo info;

        public RoutedIntent(int userId, Intent intent, ComponentName component, ComponentInfo info) {
            this.userId = userId;
            this.intent = intent;
            this.component = component;
            this.info = info;
        }
    }

    /**
     * Only the intent and info extras are required. A missing vuid reads as 0. The component comes
     * from the ServiceInfo, not from the type string.
     */
    public static RoutedIntent parseRoutedIntent(Intent proxyIntent) {
        Intent intent = proxyIntent.getParcelableExtra("intent");
        ServiceInfo si = proxyIntent.getParcelableExtra("info");
        int vuid = proxyIntent.getIntExtra("vuid", 0);
        if (intent == null || si == null) {
            return null;
        }

        ComponentName component = new ComponentName(si.packageName, si.name);
        return new RoutedIntent(vuid, intent, component, si);
    }

    /**
     * For the base name plus "12" this returns 12. The base plus "x" throws NumberFormatException,
     * which is caught, so it returns -1. A wrong prefix or any value outside 0 to 49 also gives
     * -1.
     */
    private static int parseProxyIndex(String proxyEntryName, String baseClassName) {
        if (proxyEntryName.startsWith(baseClassName)) {
            try {
                int index = Integer.parseInt(proxyEntryName.substring(baseClassName.length()));
                if (index >= 0 && index < 50) {
                    return index;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int parseServiceProxyIndex(String proxyEntryName) {
        return parseProxyIndex(proxyEntryName, serviceProxyClassName);
    }

    /**
     * Activity names are tried first and dialog names second, so an index may come from either
     * family of names.
     */
    public static int parseActivityProxyIndex(String proxyEntryName) {
        int index = parseProxyIndex(proxyEntryName, activityProxyClassName);
        if (index < 0) {
            index = parseProxyIndex(proxyEntryName, dialogProxyClassName);
        }
        return index;
    }

    /**
     * The loader is set on the intent's extras first, so that getExtras can unparcel custom types.
     */
    public static Intent fixBundleClassLoader(Intent intent, ClassLoader loader) {
        intent.setExtrasClassLoader(loader);

        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Bundle bundleFillin = bundle.getBundle("_doubleagent_|_fill_in_");
                Bundle bundleBase = bundle.getBundle("_doubleagent_|_base_");
                // restore nested extras with the given class loader
                if (bundleFillin != null || bundleBase != null) {
                    // When both nested bundles exist, putAll copies base entries over fill-in
                    // entries, so base wins on duplicate keys. For example, fill-in {a:1} and base
                    // {a:2,b:3} become {a:2,b:3}, and that bundle then replaces all extras.
                    boolean needUpdate = (bundleFillin != null) && (bundleBase != null);

                    if (bundleFillin != null) {
                        bundleFillin.setClassLoader(loader);
                    }
                    if (bundleBase != null) {
                        bundleBase.setClassLoader(loader);
                    }

                    if (needUpdate) {
                        bundleFillin.putAll(bundleBase);
                    }

                    intent.replaceExtras(bundleFillin != null ? bundleFillin : bundleBase);
                }
            }
        } catch (Throwable e) {
            // On failure the extras may be left unmerged, but the intent is still returned with
            // its loader set.
            e.printStackTrace();
        }

        return intent;
    }
}
