package com.p.l.client.google.support;

import com.p.l.client.gms.env.GmsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The Google packages an app needs in the engine to use Google services, and the test for a
 * Google package.
 */
public final class GoogleApps {
    private static final String GSF_PACKAGE = "com.google.android.gsf";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * Each Google service package mapped to the packages it needs in the engine, in install order
     * and ending with itself.
     */
    public static final HashMap<String, List<String>> packageMap = new HashMap<>();
    /** The services framework, GMS and the Play Store. */
    public static final Set<String> googleServicePackages = packageMap.keySet();
    /** A Google tool that is never offered as an app to clone. */
    public static final String excludedPackage = "com.google.android.instantapps.devman";

    static {
        packageMap.put(GSF_PACKAGE, Arrays.asList(GSF_PACKAGE));
        packageMap.put(GmsConstants.GMS_PACKAGE, Arrays.asList(GSF_PACKAGE, GmsConstants.GMS_PACKAGE));
        packageMap.put(PLAY_STORE_PACKAGE, Arrays.asList(GSF_PACKAGE, GmsConstants.GMS_PACKAGE, PLAY_STORE_PACKAGE));
    }

    private GoogleApps() {
    }

    /** All that Google services need in the engine: the Play Store and what it needs. */
    public static List<String> getRequiredPackages() {
        return new ArrayList<>(packageMap.get(PLAY_STORE_PACKAGE));
    }

    /** True for a Google service package or a package named under one, such as "com.google.android.gsf.login". */
    public static boolean isGooglePackage(String pkg) {
        if (pkg == null) {
            return false;
        }
        for (String servicePackage : googleServicePackages) {
            if (pkg.equals(servicePackage) || pkg.startsWith(servicePackage + ".")) {
                return true;
            }
        }
        return false;
    }
}
