// Stands in for the virtualisation engine's proxy service; only its class name is used, to name proxy components.
package com.p.l.pr;

public class ServiceProxy {
}
