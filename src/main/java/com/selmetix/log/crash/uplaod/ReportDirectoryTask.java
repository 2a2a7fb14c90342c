package com.selmetix.log.crash.uplaod;

/** Runs LogUploader.reportDirectoryToEagleInternal for the manager's REPORT_DIRECTORY task. */
class ReportDirectoryTask implements Runnable {
    private final UploadTaskManager manager;
    private final String logLevel;
    private final java.io.File directory;
    private final UploadTaskManager.TaskInfo taskInfo;

    ReportDirectoryTask(UploadTaskManager manager, String logLevel, java.io.File directory, UploadTaskManager.TaskInfo taskInfo) {
        this.manager = manager;
        this.logLevel = logLevel;
        this.directory = directory;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        LogUploader.reportDirectoryToEagleInternal(logLevel, directory, manager.new TaskCallback(taskInfo));
    }
}
