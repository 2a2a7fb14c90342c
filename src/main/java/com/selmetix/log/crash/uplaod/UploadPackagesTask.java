package com.selmetix.log.crash.uplaod;

/** Runs LogUploader.uploadPackagesInternal for the manager's UPLOAD_PACKAGES task. */
class UploadPackagesTask implements Runnable {
    private final UploadTaskManager manager;
    private final java.util.List<LogPackager.PackageUnit> packages;
    private final UploadTaskManager.TaskInfo taskInfo;

    UploadPackagesTask(UploadTaskManager manager, java.util.List<LogPackager.PackageUnit> packages, UploadTaskManager.TaskInfo taskInfo) {
        this.manager = manager;
        this.packages = packages;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        LogUploader.uploadPackagesInternal(packages, manager.new TaskCallback(taskInfo));
    }
}
