package com.p.l.client.gms.env;

/**
 * Names of Google Play services.
 */
public final class GmsConstants {
    public static final String GMS_PACKAGE = "com.google.android.gms";

    private GmsConstants() {
    }
}
