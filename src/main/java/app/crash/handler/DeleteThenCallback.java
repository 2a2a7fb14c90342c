/*
 * Crash-report callback that deletes the file first, then passes the same success flag on to an
 * optional wrapped callback, so cleanup runs before the caller's own handling.
 */
package app.crash.handler;

import com.blankj.utilcode.util.FileUtils;
import com.selmetix.log.crash.CrashReportBack;

import java.io.File;

public final class DeleteThenCallback implements CrashReportBack {
    public final File file;
    public final CrashReportBack crashReportBack;

    @Override
    public final void onResponse(boolean success) {
        FileUtils.delete(this.file);
        CrashReportBack crashReportBack = this.crashReportBack;
        // A null wrapped callback means there is nothing to forward.
        if (crashReportBack != null) {
            crashReportBack.onResponse(success);
        }
    }

    public DeleteThenCallback(File file, CrashReportBack crashReportBack) {
        this.file = file;
        this.crashReportBack = crashReportBack;
    }
}
