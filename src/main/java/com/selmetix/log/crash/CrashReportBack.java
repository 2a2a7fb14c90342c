/*
 * Callback that reports whether a crash log upload succeeded.
 */
package com.selmetix.log.crash;

public interface CrashReportBack {

    /**
     * 上送是否成功
     */
    void onResponse(boolean success);
}
