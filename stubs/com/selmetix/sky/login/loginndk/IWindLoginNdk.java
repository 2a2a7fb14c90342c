// Stand-in for the native login library's entry points (JNA over the product's .so, which no
// registry serves and which is absent here): keeps the transports and the log callback the app
// registers, and the log level; no native code runs.
package com.selmetix.sky.login.loginndk;

import com.selmetix.sky.login.loginndk.callback.ILogCallback;
import com.selmetix.sky.login.loginndk.callback.ISkyRequest;

public final class IWindLoginNdk {
    public static volatile int logLevel;
    public static volatile ISkyRequest request;
    public static volatile ISkyRequest cosmosRequest;
    public static volatile ILogCallback logCallback;

    private IWindLoginNdk() {
    }

    public static int SetLogLevel(int level) {
        logLevel = level;
        return 0;
    }

    public static int WindLoginInit(ISkyRequest skyRequest, ISkyRequest cosmos, ILogCallback log) {
        request = skyRequest;
        cosmosRequest = cosmos;
        logCallback = log;
        return 0;
    }
}
