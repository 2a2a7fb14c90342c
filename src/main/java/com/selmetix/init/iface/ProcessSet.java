package com.selmetix.init.iface;

import java.util.ArrayList;
import java.util.List;

/**
 * The processes an Initializer runs in, filled by its setSupportProcesses: all of them, or the
 * listed process names. WindApp reads it outside the main process.
 */
public class ProcessSet {
    public boolean supportAllProcess;
    public final List<String> supportProcessesList = new ArrayList<>();

    public boolean isSupportAllProcess() {
        return supportAllProcess;
    }

    public void setSupportAllProcess(boolean supportAllProcess) {
        this.supportAllProcess = supportAllProcess;
    }
}
