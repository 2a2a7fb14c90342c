package com.selmetix.log.crash.uplaod;

/** Runs a task on the pool; a task that throws completes its execution as failed (9999) and frees its key. */
class TaskRunnable implements Runnable {
    private final String taskKey;
    private final Runnable task;
    private final UploadTaskManager.TaskExecution execution;

    TaskRunnable(String taskKey, Runnable task, UploadTaskManager.TaskExecution execution) {
        this.taskKey = taskKey;
        this.task = task;
        this.execution = execution;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            execution.markCompleted(false, 9999, e.getMessage());
            execution.notifyCallbacks();
            UploadTaskManager.getInstance().executingTasks.remove(taskKey, execution);
        }
    }
}
