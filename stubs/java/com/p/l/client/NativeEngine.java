// Stands in for the virtualisation engine's native bridge: the uid a running clone sees for getuid().
package com.p.l.client;

public class NativeEngine {

    /** The running clone's virtual uid in place of the real one; the real uid while no clone runs. */
    public static int onGetUid(int uid) {
        int virtualUid = ClientConfig.getInstance().getVirtualUid();
        return virtualUid >= 0 ? virtualUid : uid;
    }
}
