// Stands in for the virtualisation engine's pending-intent receiver; only its class name is used, to name proxy components.
package com.p.l.pr;

public class ProxyPendingReceiver {
}
