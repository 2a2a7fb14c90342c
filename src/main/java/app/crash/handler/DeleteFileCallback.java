/*
 * Crash-report callback that deletes the given file once the report finishes, whether or not
 * sending succeeded.
 */
package app.crash.handler;

import com.blankj.utilcode.util.FileUtils;
import com.selmetix.log.crash.CrashReportBack;

import java.io.File;

public final class DeleteFileCallback implements CrashReportBack {
    public final File file;

    @Override
    public final void onResponse(boolean success) {
        FileUtils.delete(this.file);
    }

    public DeleteFileCallback(File file) {
        this.file = file;
    }
}
