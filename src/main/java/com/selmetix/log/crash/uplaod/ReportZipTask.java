package com.selmetix.log.crash.uplaod;

/** Runs LogUploader.reportZipToEagleInternal for the manager's REPORT_ZIP task. */
class ReportZipTask implements Runnable {
    private final UploadTaskManager manager;
    private final String logLevel;
    private final java.io.File zip;
    private final UploadTaskManager.TaskInfo taskInfo;

    ReportZipTask(UploadTaskManager manager, String logLevel, java.io.File zip, UploadTaskManager.TaskInfo taskInfo) {
        this.manager = manager;
        this.logLevel = logLevel;
        this.zip = zip;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        LogUploader.reportZipToEagleInternal(logLevel, zip, manager.new TaskCallback(taskInfo));
    }
}
