/*
 * Runs log and crash upload jobs through a singleton that merges identical requests. Each execute
 * method builds a TaskInfo whose key combines the task type, a path or fixed label, and a log
 * level. executeTask then looks that key up in executingTasks: it attaches the caller to a running
 * execution, replays a finished one's cached result, or registers a new TaskExecution and submits
 * a TaskRunnable on DomainLoop. Results come back through TaskCallback, which marks the matching
 * execution complete, notifies every collected callback, and schedules a RemoveTaskRunnable for
 * the key. cancelTask and clearAllTasks complete executions early with code 9999.
 */
package com.selmetix.log.crash.uplaod;

import android.text.TextUtils;

import com.selmetix.log.crash.CrashReportBack;
import com.selmetix.log.log1.LogHelper;

import app.support.DomainLoop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTaskManager {
    private static final String TAG = "UploadTaskManager";

    /**
     * volatile is required for the double-checked locking in getInstance, so that a thread never
     * sees a half-built instance.
     */
    private static volatile UploadTaskManager instance = null;
    // 执行中任务管理 - 任务唯一标识 -> 任务执行信息
    public final Map<String, TaskExecution> executingTasks = new ConcurrentHashMap<>();

    private UploadTaskManager(){}

    /**
     * The unlocked first check skips synchronization once the instance exists. The second check,
     * inside the lock, stops two racing threads from each creating one.
     */
    public static UploadTaskManager getInstance(){
        if (instance == null){
            synchronized (UploadTaskManager.class){
                if (instance == null){
                    instance = new UploadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 任务信息类
     */
    public static class TaskInfo {
        /**
         * taskType, directoryPath and logLevel make up both the task key and equality. targetFile
         * and packages only carry data to the task.
         */
        public TaskType taskType;
        public File targetFile;
        public String logLevel;
        public String directoryPath; // 参与任务标识的路径
        public List<LogPackager.PackageUnit> packages;

        public TaskInfo(TaskType taskType, File targetFile, String logLevel) {
            this.taskType = taskType;
            this.targetFile = targetFile;
            this.logLevel = logLevel;
            // A null file yields an empty path, giving keys such as "REPORT_ZIP__info".
            this.directoryPath = targetFile != null ? targetFile.getAbsolutePath() : "";
        }

        public TaskInfo(TaskType taskType, String directoryPath, String logLevel) {
            this.taskType = taskType;
            this.directoryPath = directoryPath;
            this.logLevel = logLevel;
        }

        // 处理packages的构造函数
        public TaskInfo(TaskType taskType, List<LogPackager.PackageUnit> packages, String logLevel) {
            this.taskType = taskType;
            this.packages = packages;
            this.logLevel = logLevel;
            // Every package-list upload with the same level shares the key
            // "UPLOAD_PACKAGES_packages_<level>". A second request with a different list is
            // therefore merged into a running one, and its own packages are not uploaded by that
            // request.
            this.directoryPath = "packages"; // 设置固定key用于任务合并
        }

        /**
         * For example, REPORT_DIRECTORY with path "/data/logs" and level "error" gives
         * "REPORT_DIRECTORY_/data/logs_error". A null level or path concatenates as "null".
         */
        public String getTaskKey() {
            return taskType.name() + "_" + directoryPath + "_" + logLevel;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TaskInfo taskInfo = (TaskInfo) o;
            return taskType == taskInfo.taskType &&
                    TextUtils.equals(directoryPath, taskInfo.directoryPath) &&
                    TextUtils.equals(logLevel, taskInfo.logLevel);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, without separators, so equal
            // objects always share a hash.
            return (taskType.name() + directoryPath + logLevel).hashCode();
        }
    }


    /**
     * 执行上传全部任务
     * @param logLevel 日志级别标识
     * @param callback 任务执行回调
     */
    public void executeUploadAll(String logLevel, CrashReportBack callback) {
        UploadLogger.methodStart(TAG, "executeUploadAll", UploadLogger.LogCategory.TASK);
        UploadLogger.params(TAG, "executeUploadAll",
                "logLevel=" + logLevel + ", callback=" + (callback != null ? "有回调" : "无回调"),
                UploadLogger.LogCategory.TASK);

        // 构建任务信息
        TaskInfo taskInfo = new TaskInfo(TaskType.UPLOAD_ALL, "all", logLevel);
        // The fixed "all" label makes every upload-all request at the same level map to one key.
        UploadLogger.d(TAG, "任务信息: " + taskInfo.getTaskKey(), UploadLogger.LogCategory.TASK);

        // 执行任务
        executeTask(taskInfo, new UploadAllTask(this, taskInfo, logLevel), callback);

        UploadLogger.methodEnd(TAG, "executeUploadAll", "已提交任务", UploadLogger.LogCategory.TASK);
    }

    /**
     * 执行打包上传任务 - 用于上传经过打包的单元
     * @param packages 日志包列表
     * @param logLevel 日志级别标识
     * @param callback 任务执行回调
     */
    public void executeUploadPackages(List<LogPackager.PackageUnit> packages, String logLevel, CrashReportBack callback) {
        TaskInfo taskInfo = new TaskInfo(TaskType.UPLOAD_PACKAGES, packages, logLevel);
        executeTask(taskInfo, new UploadPackagesTask(this, packages, taskInfo), callback);
    }

    /**
     * 执行单个打包上传任务 - 用于上传单个日志包
     * @param packageUnit 日志包单元
     * @param callback 任务执行回调
     */
    public void executeUploadSinglePackage(LogPackager.PackageUnit packageUnit, CrashReportBack callback) {
        // Keyed by the zip's absolute path. Units without a zip file all share the label "single"
        // for their level.
        TaskInfo taskInfo = new TaskInfo(TaskType.UPLOAD_SINGLE_PACKAGE,
                packageUnit.zipFile != null ? packageUnit.zipFile.getAbsolutePath() : "single",
                packageUnit.logLevel);
        executeTask(taskInfo, new UploadSinglePackageTask(this, packageUnit, taskInfo), callback);
    }

    /**
     * 执行WLog上传任务
     *
     * @param callback 任务执行回调
     */
    public void executeReportWLog(CrashReportBack callback){
        // Fixed path and level, so all WLog requests share the key "REPORT_WLOG_wlog_info".
        TaskInfo taskInfo = new TaskInfo(TaskType.REPORT_WLOG, "wlog", "info");
        executeTask(taskInfo, new ReportWlogTask(this, taskInfo), callback);
    }

    /**
     * 执行目录上传任务 - 用于上传指定目录中的日志
     * @param logLevel 日志级别标识
     * @param directory 目标目录
     * @param callback 任务执行回调
     */
    public void executeReportDirectory(String logLevel, File directory, CrashReportBack callback) {
        // 构建任务信息
        TaskInfo taskInfo = new TaskInfo(TaskType.REPORT_DIRECTORY, directory, logLevel);
        executeTask(taskInfo, new ReportDirectoryTask(this, logLevel, directory, taskInfo), callback);
    }

    /**
     * 执行压缩包上传任务
     * @param logLevel 日志级别标识
     * @param inputDir 输入目录
     * @param callback 任务执行回调
     */
    public void executeReportZip(String logLevel, File inputDir, CrashReportBack callback) {
        // 构建任务信息
        TaskInfo taskInfo = new TaskInfo(TaskType.REPORT_ZIP, inputDir, logLevel);
        // 创建上传任务包装器
        executeTask(taskInfo, new ReportZipTask(this, logLevel, inputDir, taskInfo), callback);
    }

    /**
     * 核心任务执行方法 - 统一处理所有类型的上传任务
     * 功能：任务合并、重复执行避免、结果缓存、回调管理
     *
     * @param taskInfo 任务信息
     * @param taskExecutor 实际执行任务的Runnable
     * @param callback 任务完成回调
     */
    private void executeTask(TaskInfo taskInfo, Runnable taskExecutor, CrashReportBack callback) {
        UploadLogger.methodStart(TAG, "executeTask", UploadLogger.LogCategory.TASK);
        UploadLogger.params(TAG, "executeTask", "taskKey=" + taskInfo.getTaskKey() + ", callback=" + (callback != null ? "有回调" : "无回调"), UploadLogger.LogCategory.TASK);

        String taskKey = taskInfo.getTaskKey();
        // An entry enters the map only after tryStartExecution has set isExecuting, and that flag
        // is never cleared. A finished entry still in the map therefore also takes the first
        // branch. There addCallback sees notified is true and replays the cached result to the new
        // caller.
        TaskExecution existingExecution = executingTasks.get(taskKey);

        // 情况1：相同任务正在执行，合并回调
        if (existingExecution != null && existingExecution.isExecuting()) {
            UploadLogger.d(TAG, "合并相同任务: " + taskKey, UploadLogger.LogCategory.TASK);
            LogHelper.print(TAG, "合并相同任务: " + taskKey);
            existingExecution.addCallback(callback);
            UploadLogger.methodEnd(TAG, "executeTask", "任务合并", UploadLogger.LogCategory.TASK);
            return;
        }

        // 情况2：任务已完成，直接返回结果
        if (existingExecution != null && existingExecution.isCompleted()) {
            // BaseCallback callers receive the full result, error code and message. Plain
            // callbacks receive only the boolean.
            UploadLogger.d(TAG, "任务已完成，直接返回结果: " + taskKey, UploadLogger.LogCategory.TASK);
            LogHelper.print(TAG, "任务已完成，直接返回结果: " + taskKey);
            if (callback != null) {
                try {
                    // 支持增强回调
                    if (callback instanceof CrashReportBack.BaseCallback) {
                        CrashReportBack.BaseCallback enhancedCallback = (CrashReportBack.BaseCallback) callback;
                        enhancedCallback.onCompleted(
                                existingExecution.result,
                                existingExecution.errorCode,
                                existingExecution.errorMessage
                        );
                    } else {
                        callback.onResponse(existingExecution.result);
                    }
                } catch (Exception e) {
                    UploadLogger.e(TAG, "回调结果通知异常", e, UploadLogger.LogCategory.TASK);
                    LogHelper.print(TAG, "回调结果通知异常: " + e.getMessage());
                }
            }
            UploadLogger.methodEnd(TAG, "executeTask", "返回已完成结果", UploadLogger.LogCategory.TASK);
            return;
        }

        // 情况3：执行新任务
        UploadLogger.d(TAG, "创建新任务执行", UploadLogger.LogCategory.TASK);
        // The caller's callback is attached before the execution is published, so it cannot miss a
        // completion that happens right after submission.
        TaskExecution newExecution = new TaskExecution(taskInfo);
        if (callback != null) {
            newExecution.addCallback(callback);
        }

        // 尝试开始执行（线程安全）
        if (newExecution.tryStartExecution()) {
            // Two threads can both find no entry for the key. putIfAbsent lets only one register.
            // The loser hands its callback to the winner's execution and discards its own, so the
            // task runs once.
            TaskExecution racingExecution = executingTasks.putIfAbsent(taskKey, newExecution);
            if (racingExecution != null) {
                UploadLogger.d(TAG, "合并相同任务: " + taskKey, UploadLogger.LogCategory.TASK);
                if (callback != null) {
                    racingExecution.addCallback(callback);
                }
                UploadLogger.methodEnd(TAG, "executeTask", "任务合并", UploadLogger.LogCategory.TASK);
                return;
            }
            // Only the thread whose execution was stored in the map submits the runnable.
            UploadLogger.d(TAG, "开始执行新任务: " + taskKey, UploadLogger.LogCategory.TASK);
            LogHelper.print(TAG, "开始执行新任务: " + taskKey);

            // 使用 ExecutorHelper 提交任务
            DomainLoop.executeOnCached(new TaskRunnable(taskKey, taskExecutor, newExecution));
        } else {
            UploadLogger.d(TAG, "任务已在执行，添加回调: " + taskKey, UploadLogger.LogCategory.TASK);
            LogHelper.print(TAG, "任务已在执行，添加回调: " + taskKey);
            if (callback != null) {
                newExecution.addCallback(callback);
            }
        }

        UploadLogger.methodEnd(TAG, "executeTask", "任务处理完成", UploadLogger.LogCategory.TASK);
    }

    /**
     * 创建任务回调 - 封装任务结果处理逻辑
     * 负责任务状态管理、资源清理和结果通知
     */
    public class TaskCallback implements CrashReportBack {
        private final TaskInfo taskInfo;
        /**
         * The results of one TaskInfo are funnelled into handleTaskResult. The inner class reaches
         * the manager's executingTasks through its enclosing instance.
         */
        public TaskCallback(TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
            UploadLogger.d(TAG, "创建任务回调: " + taskInfo.getTaskKey(), UploadLogger.LogCategory.TASK);
        }

        /**
         * 处理任务执行结果
         */
        private void handleTaskResult(boolean success, int errorCode, String errorMessage) {
            UploadLogger.methodStart(TAG, "handleTaskResult", UploadLogger.LogCategory.TASK);
            UploadLogger.params(TAG, "handleTaskResult",
                    "success=" + success + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage,
                    UploadLogger.LogCategory.TASK);

            String taskKey = taskInfo.getTaskKey();
            TaskExecution execution = executingTasks.get(taskKey);

            // The identity check makes sure a result is applied only to the execution created for
            // this exact TaskInfo. A late result from a cancelled or replaced execution under the
            // same key is just logged. The result is cached before callbacks are notified, so a
            // caller that arrives during notification still gets it through addCallback.
            if (execution != null && execution.taskInfo == taskInfo) {
                UploadLogger.d(TAG, "标记任务完成: " + taskKey, UploadLogger.LogCategory.TASK);
                // 标记执行完成并缓存结果
                execution.markCompleted(success, errorCode, errorMessage);
                // 通知所有等待的回调
                execution.notifyCallbacks();
                // 使用 ExecutorHelper 清理资源
                DomainLoop.executeOnCached(new RemoveTaskRunnable(this, taskKey));
            } else {
                UploadLogger.w(TAG, "未找到任务执行: " + taskKey, UploadLogger.LogCategory.TASK);
            }

            UploadLogger.methodEnd(TAG, "handleTaskResult", "处理完成", UploadLogger.LogCategory.TASK);
        }

        @Override
        public void onCompleted(boolean isSuccess, int errorCode, String errorMessage) {
            UploadLogger.d(TAG, "任务回调 onCompleted: " + isSuccess + ", errorCode=" + errorCode, UploadLogger.LogCategory.TASK);
            handleTaskResult(isSuccess, errorCode, errorMessage);
        }

        @Override
        public void onError(Throwable throwable, int errorCode) {
            UploadLogger.e(TAG, "任务回调 onError", throwable, UploadLogger.LogCategory.TASK);
            // A null throwable still produces a failure with a generic message.
            String errorMsg = throwable != null ? throwable.getMessage() : "未知错误";
            handleTaskResult(false, errorCode, errorMsg);
        }

        @Override
        public void onResponse(boolean success) {
            UploadLogger.d(TAG, "任务回调 onResponse: " + success, UploadLogger.LogCategory.TASK);
            // A plain response carries no error details, so code 0 and a null message are cached.
            handleTaskResult(success, 0, null);
        }
    }

    /**
     * 任务执行控制类 - 管理单个任务的执行状态
     * 提供线程安全的任务状态管理和结果缓存
     */
    public static class TaskExecution {
        private final TaskInfo taskInfo;
        /**
         * isExecuting is set once by CAS. isCompleted is written last in markCompleted, so the
         * result fields set before it are published through the atomic write.
         */
        private final AtomicBoolean isExecuting = new AtomicBoolean(false);
        private final AtomicBoolean isCompleted = new AtomicBoolean(false);
        private final List<CrashReportBack> callbacks = new ArrayList<>();
        /**
         * These cached fields start as false, 0 and null, which is what a callback gets if
         * notification happens without markCompleted.
         */
        private boolean result = false;
        private int errorCode = 0;
        private String errorMessage = null;
        private boolean notified = false;

        public TaskExecution(TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        /**
         * 尝试开始执行任务
         * 使用CAS操作确保线程安全，防止重复执行
         */
        public boolean tryStartExecution() {
            // Returns true for exactly one caller per execution; every later call returns false.
            return isExecuting.compareAndSet(false, true);
        }

        /**
         * 标记任务完成，缓存执行结果
         */
        public void markCompleted(boolean result, int errorCode, String errorMessage) {
            // Overwrites any earlier result. After cancelTask, a later call through
            // handleTaskResult is blocked only because the entry is gone from the map.
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            isCompleted.set(true);
        }

        /**
         * 通知所有等待的回调
         * 线程安全的回调通知机制
         */
        public void notifyCallbacks() {
            // Callbacks run on a copy taken under the list lock, after the lock is released, so a
            // callback may add callbacks. A callback that throws is logged, and the remaining
            // callbacks still run.
            List<CrashReportBack> pending;
            // Setting notified inside the same lock as the add in addCallback means each callback
            // is either captured here or later sees notified as true.
            synchronized (callbacks) {
                notified = true;
                pending = new ArrayList<>(callbacks);
                callbacks.clear(); // 通知后清空，避免重复调用
            }
            for (CrashReportBack callback : pending) {
                try {
                    // 支持增强回调
                    if (callback instanceof CrashReportBack.BaseCallback) {
                        CrashReportBack.BaseCallback enhancedCallback = (CrashReportBack.BaseCallback) callback;
                        enhancedCallback.onCompleted(result, errorCode, errorMessage);
                    } else {
                        callback.onResponse(result);
                    }
                } catch (Exception e) {
                    LogHelper.print(TAG, "回调通知异常: " + e.getMessage());
                }
            }
        }

        /**
         * 添加任务回调
         */
        public void addCallback(CrashReportBack callback) {
            // Once an execution has notified, each new callback triggers another notifyCallbacks,
            // which drains the list and delivers the cached result. For example, after completion
            // a new caller receives it immediately. Callbacks already notified were cleared, so
            // they are not called again.
            boolean alreadyNotified;
            synchronized (callbacks) {
                callbacks.add(callback);
                alreadyNotified = notified;
            }
            // 已通知过的任务直接补发结果
            if (alreadyNotified) {
                notifyCallbacks();
            }
        }

        public boolean isCompleted() {
            return isCompleted.get();
        }

        public boolean isExecuting() {
            return isExecuting.get();
        }
    }

    /**
     * 任务类型枚举定义
     */
    public enum TaskType {
        /** 上传所有类型的日志和崩溃文件 */
        UPLOAD_ALL,
        /** 上传打包后的单元 */
        UPLOAD_PACKAGES,
        /** 上传单个打包单元 */
        UPLOAD_SINGLE_PACKAGE,

        REPORT_WLOG,
        /** 上传指定目录内容 */
        REPORT_DIRECTORY,
        /** 上传ZIP文件 */
        REPORT_ZIP,

    }

    // 取消任务
    public void cancelTask(String taskKey) {
        // Delivers a failure with code 9999 to waiting callers and drops the key, so the next
        // identical request starts a fresh execution. Unknown keys are ignored.
        TaskExecution execution = executingTasks.get(taskKey);
        if (execution != null) {
            execution.markCompleted(false, 9999, "任务已取消");
            execution.notifyCallbacks();
            executingTasks.remove(taskKey);
            LogHelper.print(TAG, "取消任务: " + taskKey);
        }
    }

    // 清理所有任务
    public void clearAllTasks() {
        // Each execution, running or finished, is completed with code 9999 and notified before the
        // map is emptied.
        for (TaskExecution execution : executingTasks.values()) {
            execution.markCompleted(false, 9999, "任务已清理");
            execution.notifyCallbacks();
        }
        executingTasks.clear();
        LogHelper.print(TAG, "清理所有任务");
    }

    // 获取任务状态
    public int getExecutingTaskCount() {
        // Counts completed entries that are still in the map as well as running ones.
        return executingTasks.size();
    }

    public List<String> getExecutingTaskKeys() {
        // Returns a snapshot copy, so later map changes do not affect it.
        return new ArrayList<>(executingTasks.keySet());
    }

    /**
     * 智能上传提交任务 - 根据目录类型自动选择合适的上传策略
     * @param uploadDir 上传目录
     * @param logLevel 日志级别标识
     * @param callback 任务执行回调
     */
    public void submitUploadTask(File uploadDir, String logLevel, CrashReportBack callback) {
        UploadLogger.methodStart(TAG, "submitUploadTask", UploadLogger.LogCategory.TASK);
        // uploadDir must be non-null, because its path is read for logging.
        UploadLogger.params(TAG, "submitUploadTask",
                "directory=" + uploadDir.getAbsolutePath() + ", logLevel=" + logLevel,
                UploadLogger.LogCategory.TASK);

        // 判断是否为"全部"目录
        if (uploadDir.getName().equals("all") || uploadDir.getParentFile() == null) {
            // A directory named "all", or one with no parent, is sent as an upload-all request.
            // For example, new File("logs") has a null parent and takes this path, while new
            // File("/data/logs") goes to executeReportDirectory.
            executeUploadAll(logLevel, callback);
        } else {
            executeReportDirectory(logLevel, uploadDir, callback);
        }

        UploadLogger.methodEnd(TAG, "submitUploadTask", "已提交任务", UploadLogger.LogCategory.TASK);
    }
}
