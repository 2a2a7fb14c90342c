package com.selmetix.log.crash.uplaod;

/** Runs LogUploader.uploadAllInternal for the manager's UPLOAD_ALL task. */
class UploadAllTask implements Runnable {
    private final UploadTaskManager manager;
    private final UploadTaskManager.TaskInfo taskInfo;
    private final String logLevel;

    UploadAllTask(UploadTaskManager manager, UploadTaskManager.TaskInfo taskInfo, String logLevel) {
        this.manager = manager;
        this.taskInfo = taskInfo;
        this.logLevel = logLevel;
    }

    @Override
    public void run() {
        LogUploader.uploadAllInternal(manager.new TaskCallback(taskInfo), logLevel);
    }
}
