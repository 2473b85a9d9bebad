package com.p.l.client.i;

/**
 * Names the engine's provider.
 */
public class ProviderAuthority {
    /** Authority of the engine's content provider, as the manifest declares it. */
    public static final String ENGINE = "com.parallel.privacybrowser.arm32.engine";
}
