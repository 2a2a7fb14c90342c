package com.selmetix.log.crash.uplaod;

/** Runs LogUploader.reportWLogToEagleInternal for the manager's REPORT_WLOG task. */
class ReportWlogTask implements Runnable {
    private final UploadTaskManager manager;
    private final UploadTaskManager.TaskInfo taskInfo;

    ReportWlogTask(UploadTaskManager manager, UploadTaskManager.TaskInfo taskInfo) {
        this.manager = manager;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        LogUploader.reportWLogToEagleInternal(manager.new TaskCallback(taskInfo));
    }
}
