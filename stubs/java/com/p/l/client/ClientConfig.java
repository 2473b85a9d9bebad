// Stands in for the virtualisation engine's per-process client config: which clone, if any, this process runs.
package com.p.l.client;

import android.os.Process;

import com.p.l.client.core.ClientContext;

public class ClientConfig {
    private static final ClientConfig INSTANCE = new ClientConfig();

    private volatile String processName;
    private volatile int virtualUid = -1;

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    /** Set when this process starts running a clone; (null, -1) while it runs none. */
    public void bind(String processName, int virtualUid) {
        this.processName = processName;
        this.virtualUid = virtualUid;
    }

    public int getVirtualUid() {
        return virtualUid;
    }

    /** The running clone's process name, or the host's package name while no clone runs. */
    public static String getProcessName() {
        String name = INSTANCE.processName;
        return name != null ? name : ClientContext.get().getHostPackageName();
    }

    /** The uid passwd entries show instead of the virtual uid: the one this process really has. */
    public int getFakePwUid() {
        return Process.myUid();
    }
}
