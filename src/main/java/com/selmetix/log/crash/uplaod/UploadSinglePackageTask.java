package com.selmetix.log.crash.uplaod;

/** Runs LogUploader.uploadSinglePackageInternal for the manager's UPLOAD_SINGLE_PACKAGE task. */
class UploadSinglePackageTask implements Runnable {
    private final UploadTaskManager manager;
    private final LogPackager.PackageUnit unit;
    private final UploadTaskManager.TaskInfo taskInfo;

    UploadSinglePackageTask(UploadTaskManager manager, LogPackager.PackageUnit unit, UploadTaskManager.TaskInfo taskInfo) {
        this.manager = manager;
        this.unit = unit;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        LogUploader.uploadSinglePackageInternal(unit, manager.new TaskCallback(taskInfo));
    }
}
