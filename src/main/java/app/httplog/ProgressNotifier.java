/*
 * Carries one download progress sample from FileDownloadCallback to the main thread; run only
 * checks that the task is non-null and does nothing else with the counts.
 */
package app.httplog;

import java.util.Objects;

public class ProgressNotifier implements Runnable {
    public final HttpCallback.FileDownloadCallback task;
    public final long totalBytes;
    public final long bytesRead;

    public ProgressNotifier(HttpCallback.FileDownloadCallback task, long bytesRead, long totalBytes) {
        this.task = task;
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        Objects.requireNonNull(this.task);
    }
}
