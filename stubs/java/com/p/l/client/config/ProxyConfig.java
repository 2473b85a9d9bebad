// Stands in for the virtualisation engine's proxy-component config: the package of the proxy entries and their count.
package com.p.l.client.config;

public class ProxyConfig {
    public static final String packagePrefix = "com.p.l.pr";
    public static final int proxyCount = 50;
}
