// Stands in for the virtualisation engine's user handle: the stand-in keeps every clone in one user, 0.
package com.p.l.os;

public class LocalUserHandle {

    public static int myUserId() {
        return 0;
    }
}
