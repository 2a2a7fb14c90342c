package base.lib.log.crash.report;

import com.selmetix.log.crash.CrashReportBack;

/**
 * Writes the outcome of a synchronous upload into the caller's one-slot array; an error leaves
 * it false.
 */
public class UploadResultCallback implements CrashReportBack {
    private final boolean[] result;

    public UploadResultCallback(boolean[] result) {
        this.result = result;
    }

    @Override
    public void onResponse(boolean success) {
        result[0] = success;
    }
}
