/*
 * Passes completion results on to a wrapped CrashReportBack when one is set; every other callback
 * method keeps BaseCallback's own behaviour, and a null delegate makes completion a no-op.
 */
package com.selmetix.log.crash.uplaod;

import com.selmetix.log.crash.CrashReportBack;

public class ForwardingCallback extends CrashReportBack.BaseCallback {
    public final CrashReportBack delegate;

    public ForwardingCallback(CrashReportBack delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCompleted(boolean isSuccess, int errorCode, String msg) {
        if (delegate != null) delegate.onCompleted(isSuccess, errorCode, msg);
    }
}
