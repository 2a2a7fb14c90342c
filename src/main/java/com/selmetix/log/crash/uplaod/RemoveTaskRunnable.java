package com.selmetix.log.crash.uplaod;

/** Drops a finished task's entry, so the next request with its key runs again. */
class RemoveTaskRunnable implements Runnable {
    private final UploadTaskManager.TaskCallback callback;
    private final String taskKey;

    RemoveTaskRunnable(UploadTaskManager.TaskCallback callback, String taskKey) {
        this.callback = callback;
        this.taskKey = taskKey;
    }

    @Override
    public void run() {
        UploadTaskManager.getInstance().executingTasks.remove(taskKey);
        UploadLogger.d("UploadTaskManager", "清理任务: " + taskKey, UploadLogger.LogCategory.TASK);
    }
}
