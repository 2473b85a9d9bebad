// Stands in for the virtualisation engine's proxy activity; only its class name is used, to name proxy components.
package com.p.l.pr;

public class ProActivity {
}
