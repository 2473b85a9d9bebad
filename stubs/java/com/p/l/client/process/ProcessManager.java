// Stands in for the virtualisation engine's process table; here clones run only in this process.
package com.p.l.client.process;

import android.os.Process;

import com.p.l.client.core.ClientContext;

public class ProcessManager {
    private static final ProcessManager INSTANCE = new ProcessManager();

    public static ProcessManager get() {
        return INSTANCE;
    }

    /** The virtual uid of the clone in process pid, -1 when none runs there. */
    public int getUidByPid(int pid) {
        return pid == Process.myPid() ? ClientContext.get().getVirtualUid() : -1;
    }
}
