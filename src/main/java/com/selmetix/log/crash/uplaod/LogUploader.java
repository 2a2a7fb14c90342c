/*
 * Packages the app's log directories into zip units and posts each zip to a server address picked
 * from ServerList, using a timeout wrapper, a retry loop and a persisted pending list of units to
 * resend later. The public entry points hand off to UploadTaskManager, while the Internal variants
 * and the directory dispatchers do the work on DomainLoop's cached pool. That work checks the
 * network, builds units through LogPackager, and calls uploadWithTimeout or uploadWithRetry, which
 * reach doUpload and then the blocking HTTP call in uploadFileToEagle. Results update UploadStore
 * and drive CrashReportBack's progress, per-unit and completion calls. Static state is shared
 * across threads: the timeout key set, per-file call counts, and the init, listener and resume
 * flags, so automatic resume works only after init or initNetworkListener has registered the
 * network listener.
 */
package com.selmetix.log.crash.uplaod;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.log.crash.CrashHandler;
import com.selmetix.log.crash.CrashReportBack;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.utils.ExceptionUtils;

import app.bootstrap.WindApp;
import app.config.ScreenController;
import base.lib.log.crash.report.ReportWLogTask;
import base.lib.log.crash.report.UploadResultCallback;
import h.m.s.util.CommonUtil2;
import app.sky2.ServerList;
import app.support.LiteCache;
import app.support.DomainLoop;
import app.httplog.HttpClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 
 * 日志上传器
 */
public class LogUploader {
    private static final String TAG = "UploadCrash";

    /**
     * Appended to the base address from ServerList to form the POST target in uploadFileToEagle.
     */
    private static final String URL_POSTFIX = "/eaglec/uploadDumpFile";

    /**
     * HASH_ALGORITHM and RADIX are read only by getFileMD5; RADIX is 36, so that digest text uses
     * the digits and the letters a to z.
     */
    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26;

    // uploadFileToEagle 相关常量
    private static final String PARAM_TERM_TYPE = "wind.terminaltype";
    /**
     * Like PARAM_TERM_TYPE, this header receives the flag from getTerminalFlag; uploadFileToEagle
     * fills both with the same value.
     */
    private static final String PARAM_MODU_TYPE = "wind.moduletype";
    /**
     * The session ID goes into both this header and PARAM_WIND_SESSION, and unknown is sent in
     * both when SkyProcessor returns an empty ID.
     */
    private static final String PARAM_SESSION = "wind.session";
    private static final String PARAM_WIND_SESSION = "windsessionid";
    /**
     * Filled from getUserInfo: the crash handler's report name when one is set, otherwise the user
     * ID and the user name joined by an underscore.
     */
    private static final String PARAM_ACCOUNT = "wind.account";
    private static final String PARAM_FILE_NAME = "wind.filename";
    /**
     * Carries the MD5 string from EncryptUtils, not the base-36 form that getFileMD5 produces.
     */
    private static final String PARAM_FILE_MD5 = "wind.md5";
    private static final String PARAM_VERSION = "wind.version";
    /**
     * Carries the level string exactly as passed to uploadFileToEagle; the overloads that take no
     * level pass info.
     */
    private static final String WIND_LEVEL = "wind.level";

    // 用于防重复触发断点续传
    private static final AtomicBoolean isProcessingResume = new AtomicBoolean(false);

    // 用于追踪超时任务
    private static final Set<String> timeoutTasks = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * 是否注册了网络监听。
     */
    private static boolean isNetworkListenerRegistered = false;

    /**
     * 网络状态改变监听器。
     */
    private static NetworkUtils.OnNetworkStatusChangedListener mNetworkChangedListener;

    /**
     * Bounds three things: the attempts made per uploadWithRetry call, the retry count stored for
     * a pending unit in resumePending, and, doubled to 6, the number of doUpload calls allowed per
     * file name and level.
     */
    public static final int MAX_RETRY = 3;

    // 上传次数统计，用于防重复调用监控
    private static final Map<String, AtomicInteger> uploadCounts = new ConcurrentHashMap<>();
    
    // 防止重复初始化的标志
    private static final AtomicBoolean isInitialized = new AtomicBoolean(false);
    
    // 日志工作目录名称
    private static final String WORK_DIR_NAME = "TmpLogZips";

    /** 初始化日志上传器。 */
    public static void init() {
        // getAndSet flips the flag atomically, so only the first caller sees false and goes on;
        // every later call returns here. The flag is set before the task is submitted, so calling
        // init again does not retry a failed submission.
        if (isInitialized.getAndSet(true)) {
            UploadLogger.d(TAG, "LogUploader 已初始化，跳过重复初始化", 
                UploadLogger.LogCategory.TASK);
            return;
        }
        
        UploadLogger.methodStart(TAG, "init", UploadLogger.LogCategory.TASK);
        try {
            // 在线程池中执行初始化
            DomainLoop.executeOnCached(() -> {
                try {
                    // This runs on the cached pool, so init returns before the load, the cleanup
                    // and the listener registration finish; the end log below means only that the
                    // task was submitted.
                    List<UploadStore.PendingUnit> pending = UploadStore.loadPending();
                    UploadLogger.d(TAG, "检查待续传任务，数量: " + pending.size(), 
                        UploadLogger.LogCategory.TASK);
                    
                    // 如果没有待续传任务，就清理工作目录
                    if (pending.isEmpty()) {
                        // The whole work directory, with any leftover zips and temp folders, is
                        // deleted only when UploadStore has no pending unit; if even one unit is
                        // pending, the directory is kept as is.
                        cleanWorkDirectory();
                    } else {
                        UploadLogger.d(TAG, "存在 " + pending.size() + " 个待续传任务，保留工作目录", 
                            UploadLogger.LogCategory.TASK);
                    }
                    
                    // 初始化网络监听
                    initNetworkListener();
                    
                    UploadLogger.d(TAG, "LogUploader 初始化完成", 
                        UploadLogger.LogCategory.TASK);
                } catch (Exception e) {
                    // A throw from loadPending or from the cleanup skips initNetworkListener, so
                    // in that case no listener is registered and resume on network restore stays
                    // off until initNetworkListener is called.
                    UploadLogger.e(TAG, "LogUploader 初始化异常", e, 
                        UploadLogger.LogCategory.TASK);
                }
            });
        } catch (Exception e) {
            // Catches only a failure to submit the task itself; the init flag stays set either
            // way.
            UploadLogger.e(TAG, "LogUploader 初始化失败", e, 
                UploadLogger.LogCategory.TASK);
        }
        UploadLogger.methodEnd(TAG, "init", "初始化任务已提交", 
            UploadLogger.LogCategory.TASK);
    }

    /** 初始化网络监听。 */
    public static void initNetworkListener() {
        UploadLogger.methodStart(TAG, "initNetworkListener", UploadLogger.LogCategory.NETWORK);
        
        // The flag is set only after registration returns, so a throw from registration leaves it
        // false and a later call tries again.
        if (isNetworkListenerRegistered) {
            UploadLogger.d(TAG, "网络监听器已注册，跳过初始化", 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "initNetworkListener", "已注册", 
                UploadLogger.LogCategory.NETWORK);
            return;
        }
        
        try {
            // Only onConnected acts. It logs and then starts autoResumeOnNetworkRestored, which
            // has its own guard, so repeated connect events do not start a second resume while one
            // is still running.
            mNetworkChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
                @Override
                public void onConnected(NetworkUtils.NetworkType networkType) {
                    UploadLogger.d(TAG, "网络恢复连接，类型: " + networkType, 
                        UploadLogger.LogCategory.NETWORK);
                    LogHelper.print(TAG, "网络恢复连接，类型: " + networkType);
                    
                    // 网络恢复后，自动检查并触发断点续传
                    autoResumeOnNetworkRestored();
                }

                @Override
                public void onDisconnected() {
                    UploadLogger.d(TAG, "网络断开连接", 
                        UploadLogger.LogCategory.NETWORK);
                    LogHelper.print(TAG, "网络断开连接");
                }
            };

            // NetworkUtils keeps this listener until unregisterNetworkListener passes the same
            // instance back, which is why the instance is held in a static field.
            NetworkUtils.registerNetworkStatusChangedListener(mNetworkChangedListener);

            isNetworkListenerRegistered = true;
            UploadLogger.d(TAG, "网络状态监听器注册成功", 
                UploadLogger.LogCategory.NETWORK);
            LogHelper.print(TAG, "网络状态监听器注册成功");
            
        } catch (Exception e) {
            UploadLogger.e(TAG, "注册网络监听器失败", e, 
                UploadLogger.LogCategory.NETWORK);
            LogHelper.print(TAG, "注册网络监听器失败: " + e.getMessage());
        }
        UploadLogger.methodEnd(TAG, "initNetworkListener", "完成", 
            UploadLogger.LogCategory.NETWORK);
    }

    /** 释放网络监听。 */
    public static void unregisterNetworkListener() {
        UploadLogger.methodStart(TAG, "unregisterNetworkListener", UploadLogger.LogCategory.NETWORK);
        
        // Both the flag and a non-null listener are required. After a successful unregister both
        // are reset, so initNetworkListener can register a fresh listener later.
        if (isNetworkListenerRegistered && mNetworkChangedListener != null) {
            try {
                // If unregistering throws, the field and the flag keep their values, so the
                // listener is still treated as registered.
                NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkChangedListener);
                mNetworkChangedListener = null;
                isNetworkListenerRegistered = false;
                UploadLogger.d(TAG, "网络状态监听器取消注册成功", 
                    UploadLogger.LogCategory.NETWORK);
                LogHelper.print(TAG, "网络状态监听器取消注册成功");
            } catch (Exception e) {
                UploadLogger.e(TAG, "取消注册网络监听器失败", e, 
                    UploadLogger.LogCategory.NETWORK);
                LogHelper.print(TAG, "取消注册网络监听器失败: " + e.getMessage());
            }
            UploadLogger.methodEnd(TAG, "unregisterNetworkListener", "完成", 
                UploadLogger.LogCategory.NETWORK);
        } else {
            UploadLogger.d(TAG, "网络监听器未注册，跳过取消注册", 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "unregisterNetworkListener", "未注册", 
                UploadLogger.LogCategory.NETWORK);
        }
    }

    /** 获取工作目录。 */
    public static File getWorkDirectory() {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the work directory moves under the app's internal files directory.
        File root = WindApp.getApplication().getExternalFilesDir(null);
        if (root == null) {
            UploadLogger.w(TAG, "外部存储不可用，使用内部存储作为工作目录", 
                UploadLogger.LogCategory.TASK);
            root = WindApp.getApplication().getFilesDir();
        }
        // Every caller gets TmpLogZips under the chosen root. A failed mkdirs is only logged and
        // the path is still returned, so a caller may receive a directory that does not exist.
        File dir = new File(root, WORK_DIR_NAME);
        
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            if (created) {
                UploadLogger.d(TAG, "创建工作目录: " + dir.getAbsolutePath(), 
                    UploadLogger.LogCategory.TASK);
            } else {
                UploadLogger.w(TAG, "创建工作目录失败: " + dir.getAbsolutePath(), 
                    UploadLogger.LogCategory.TASK);
            }
        }
        return dir;
    }

    /**
     * 清理工作目录
     */
    private static void cleanWorkDirectory() {
        UploadLogger.methodStart(TAG, "cleanWorkDirectory", UploadLogger.LogCategory.TASK);
        
        try {
            // getWorkDirectory creates the directory when it is missing, so the else branch below
            // runs only when that mkdirs failed.
            File workDir = getWorkDirectory();
            if (workDir.exists()) {
                // 统计文件数量和大小
                int fileCount = 0;
                long totalSize = 0;
                // fileCount counts only the top-level entries, while totalSize walks the tree
                // through calculateSize; both values feed the log line and nothing else.
                File[] files = workDir.listFiles();
                if (files != null) {
                    fileCount = files.length;
                    for (File file : files) {
                        totalSize += calculateSize(file);
                    }
                }
                
                UploadLogger.d(TAG, "开始清理工作目录: " + workDir.getAbsolutePath(), 
                    UploadLogger.LogCategory.TASK);
                UploadLogger.d(TAG, "清理前统计 - 文件/目录数: " + fileCount + ", 总大小: " + formatSize(totalSize), 
                    UploadLogger.LogCategory.TASK);
                
                // FileUtils.delete removes the directory itself together with its contents; the
                // next getWorkDirectory call creates it again.
                boolean deleted = FileUtils.delete(workDir);
                if (deleted) {
                    UploadLogger.d(TAG, "工作目录清理成功", 
                        UploadLogger.LogCategory.TASK);
                } else {
                    UploadLogger.w(TAG, "工作目录清理失败", 
                        UploadLogger.LogCategory.TASK);
                }
                
                UploadLogger.methodEnd(TAG, "cleanWorkDirectory", deleted ? "成功" : "失败", 
                    UploadLogger.LogCategory.TASK);
            } else {
                UploadLogger.d(TAG, "工作目录不存在，无需清理", 
                    UploadLogger.LogCategory.TASK);
                UploadLogger.methodEnd(TAG, "cleanWorkDirectory", "目录不存在", 
                    UploadLogger.LogCategory.TASK);
            }
        } catch (Exception e) {
            UploadLogger.e(TAG, "清理工作目录异常", e, 
                UploadLogger.LogCategory.TASK);
            UploadLogger.methodEnd(TAG, "cleanWorkDirectory", "异常", 
                UploadLogger.LogCategory.TASK);
        }
    }

    /**
     * 计算文件或目录的总大小
     *
     * @param file 文件或目录
     * @return 总大小（字节）
     */
    private static long calculateSize(File file) {
        // A null or missing entry counts as zero, and so does a directory whose listing fails and
        // returns null.
        if (file == null || !file.exists()) {
            return 0;
        }
        
        if (file.isFile()) {
            return file.length();
        }
        
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            // The recursion goes one level deeper per nested directory and sums the file lengths;
            // an empty directory adds 0.
            for (File child : files) {
                size += calculateSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化文件大小
     *
     * @param size 大小（字节）
     * @return 格式化后的字符串
     */
    private static String formatSize(long size) {
        // Below 1024 bytes the size is printed as whole bytes; otherwise it is printed with two
        // decimals in KB or MB. For example, 1536 gives 1.50 KB and 3145728 gives 3.00 MB.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2f KB", size / 1024.0);
        } else {
            return String.format("%.2f MB", size / (1024.0 * 1024.0));
        }
    }

    /** 打包日志。 */
    public static List<LogPackager.PackageUnit> packageLogs() {
        // Packages at the info level when no level is given.
        return packageLogs("info");
    }
    
    /**
     * 打包日志，支持设置日志级别
     *
     * @param logLevel 日志级别（debug、info、warn、error 等）
     * @return 打包单元列表
     */
    public static List<LogPackager.PackageUnit> packageLogs(String logLevel) {
        UploadLogger.methodStart(TAG, "packageLogs", UploadLogger.LogCategory.PACKAGE);
        UploadLogger.params(TAG, "packageLogs", "logLevel=" + logLevel, UploadLogger.LogCategory.PACKAGE);
        
        long startTime = System.currentTimeMillis();
        // The input is the WLog2 log root and the output goes to the work directory; how the tree
        // is split into units is left to LogPackager.
        File inputDir = WLog2.getLogTopDir(WindApp.getApplication());
        File workDir = getWorkDirectory();
        
        UploadLogger.d(TAG, "日志目录: " + inputDir.getAbsolutePath(), 
            UploadLogger.LogCategory.PACKAGE);
        UploadLogger.d(TAG, "工作目录: " + workDir.getAbsolutePath(), 
            UploadLogger.LogCategory.PACKAGE);
        
        // result.size() is called right after this, so a null return from buildPackages would
        // throw here; an empty list simply means there is nothing to upload.
        List<LogPackager.PackageUnit> result = LogPackager.buildPackages(inputDir, workDir, logLevel);
        
        long duration = System.currentTimeMillis() - startTime;
        UploadLogger.performance(TAG, "packageLogs", duration, UploadLogger.LogCategory.PACKAGE);
        UploadLogger.result(TAG, "packageLogs", "打包完成，单元数量: " + result.size(), 
            UploadLogger.LogCategory.PACKAGE);
        UploadLogger.methodEnd(TAG, "packageLogs", "返回 " + result.size() + " 个单元", 
            UploadLogger.LogCategory.PACKAGE);
        
        return result;
    }

    /**
     * 上报指定目录到 Eagle 服务器
     * @param level 日志级别
     * @param flushDir 要上报的目录或文件，可以为：
     *                   1. 日志总目录：存放所有日志的根目录
     *                   2. 当天日志目录：存放当天所有日志文件的目录
     *                   3. 其他任意文件：复制到临时目录后打包上传
     * @param callback 上传结果回调，可为 null
     */
    public static void reportDirectoryToEagle(String level, File flushDir,
                                             CrashReportBack callback) {
        // Delegates to UploadTaskManager; reportDirectoryToEagleInternal holds the dispatch by
        // kind of path.
        UploadTaskManager.getInstance().executeReportDirectory(level, flushDir, callback);
    }

    /**
     * 上报指定目录到 Eagle 服务器的内部实现
     * @param level 日志级别
     * @param flushDir 要上报的目录或文件，可以为：
     *                   1. 日志总目录：存放所有日志的根目录
     *                   2. 当天日志目录：存放当天所有日志文件的目录
     *                   3. 其他任意文件：复制到临时目录后打包上传
     * @param callback 上传结果回调，可为 null
     */
    public static void reportDirectoryToEagleInternal(String level, File flushDir,
                                             CrashReportBack callback) {
        // Everything below runs on the cached pool, so the caller returns at once and the callback
        // calls come from pool threads.
        DomainLoop.executeOnCached(() -> {
            // A missing path is reported through onResponse(false), not onCompleted, so callers
            // have to handle both callback styles.
            if (!flushDir.exists()) {
                if (callback != null) {
                    callback.onResponse(false);
                }
                return;
            }

            // 情况1：传递的是日志总目录
            if (isLogTopDirectory(flushDir)) {
                // Both directory checks compare canonical paths for exact equality, so a
                // subdirectory of either one does not match. Anything that matches neither check,
                // file or directory, falls through to the copy-and-package path.
                handleLogTopDirectoryUpload(level, flushDir, callback);
                return;
            }

            // 情况2：传递的是今日日志目录
            if (isTodayLogDirectory(flushDir)) {
                handleTodayLogDirectoryUpload(level, flushDir, callback);
                return;
            }

            // 情况3：传递的是非WLog目录的日志文件
            handleNonWLogFileUpload(level, flushDir, callback);
        });
    }

    /** 
     *  上送 WLog
     */
    public static void reportWLogToEagle(CrashReportBack callback) {
        // Delegates to UploadTaskManager; reportWLogToEagleInternal is the variant that runs on
        // the pool.
        UploadTaskManager.getInstance().executeReportWLog(callback);
    }

    /**
     *  上送 WLog 的内部实现
     */
    public static void reportWLogToEagleInternal(CrashReportBack callback) {
        // ReportWLogTask is built with the caller's callback and handed to the cached pool; this
        // method does not wait for it.
        DomainLoop.executeOnCached(new ReportWLogTask(callback));
    }

    /**  上送 */
    public static void reportZipToEagle(String level, File crashZip, 
                                      CrashReportBack callback) {
        // Delegates to UploadTaskManager; this method makes no checks of its own.
        UploadTaskManager.getInstance().executeReportZip(level, crashZip, callback);
    }

    /**  上送 内部实现 */
    public static void reportZipToEagleInternal(String level, File crashZip,
                                       CrashReportBack back) {
        // Sends the given zip as is through uploadFileToEagle on the cached pool, with no timeout,
        // no retry, no UploadStore record and no zip deletion.
        DomainLoop.executeOnCached(() -> uploadFileToEagle(level, crashZip, back));
    }

    /** 上传所有文件。 */
    public static void uploadAll(CrashReportBack back, String logLevel) {
        UploadLogger.methodStart(TAG, "uploadAll", UploadLogger.LogCategory.TASK);
        UploadLogger.params(TAG, "uploadAll", "logLevel=" + logLevel + ", callback=" + (back != null ? "有回调" : "无回调"), 
            UploadLogger.LogCategory.TASK);
        
        // This only submits the work; packaging and upload happen later, so the end log below does
        // not mean the upload has finished.
        UploadTaskManager.getInstance().executeUploadAll(logLevel, back);
        
        UploadLogger.methodEnd(TAG, "uploadAll", "已提交任务", 
            UploadLogger.LogCategory.TASK);
    }
    
    /**
     * 内部上传实现（保留供直接调用）
     *
     * @param back 回调接口
     * @param logLevel 日志级别（debug、info、warn、error 等）
     */
    public static void uploadAllInternal(CrashReportBack back, String logLevel) {
        UploadLogger.methodStart(TAG, "uploadAllInternal", UploadLogger.LogCategory.TASK);
        UploadLogger.params(TAG, "uploadAllInternal", "logLevel=" + logLevel + ", callback=" + (back != null ? "有回调" : "无回调"), 
            UploadLogger.LogCategory.TASK);
        
        // startTime covers the network check, the packaging and the handoff to uploadPackages.
        // uploadPackages itself only submits the work, so the logged duration leaves out the
        // upload.
        long startTime = System.currentTimeMillis();
        
        // 进度: prepare 0%
        if (back != null) back.onProgress(0, "prepare");
        UploadLogger.d(TAG, "开始准备上传，回调进度: 0%", UploadLogger.LogCategory.TASK);
        
        // 先检查网络状态
        UploadLogger.d(TAG, "检查网络状态", UploadLogger.LogCategory.NETWORK);
        // Without a network the call ends with code 1001 before anything is packaged, so
        // getWorkDirectory is not reached and UploadStore is not touched.
        if (!isNetworkAvailable()) {
            UploadLogger.w(TAG, "网络不可用，直接返回错误，不进行断点续传", 
                UploadLogger.LogCategory.NETWORK);
            if (back != null) back.onCompleted(false, 1001, "网络不可用");
            UploadLogger.methodEnd(TAG, "uploadAllInternal", "网络不可用，直接返回", 
                UploadLogger.LogCategory.TASK);
            return;
        }
        
        UploadLogger.d(TAG, "网络状态正常", UploadLogger.LogCategory.NETWORK);
        
        // 创建工作目录并打包 - 支持日志级别配置
        UploadLogger.d(TAG, "开始打包日志", UploadLogger.LogCategory.PACKAGE);
        // Packaging runs on the current thread, so a large log tree holds this caller until all
        // zips are built.
        List<LogPackager.PackageUnit> units = packageLogs(logLevel);
        
        UploadLogger.result(TAG, "packageLogs", "打包完成，单元数量: " + units.size(), 
            UploadLogger.LogCategory.PACKAGE);
        
        // No units is treated as a success, with code 0 and a null message, not as an error.
        if (units.isEmpty()) {
            UploadLogger.w(TAG, "没有可上传的日志单元", 
                UploadLogger.LogCategory.PACKAGE);
            if (back != null) back.onCompleted(true, 0, null);
            UploadLogger.methodEnd(TAG, "uploadAllInternal", "无日志单元", 
                UploadLogger.LogCategory.TASK);
            return;
        }
        
        UploadLogger.d(TAG, "开始上传 " + units.size() + " 个单元", 
            UploadLogger.LogCategory.TASK);
        
        // 上传打包结果
        uploadPackages(units, back);
        
        long duration = System.currentTimeMillis() - startTime;
        UploadLogger.performance(TAG, "uploadAllInternal", duration, 
            UploadLogger.LogCategory.TASK);
        UploadLogger.methodEnd(TAG, "uploadAllInternal", "已提交上传任务", 
            UploadLogger.LogCategory.TASK);
    }

    /** 上传打包好的单元，失败则保持待续传。 */
    public static void uploadPackages(List<LogPackager.PackageUnit> units, 
                                    CrashReportBack back) {
        UploadLogger.methodStart(TAG, "uploadPackages", UploadLogger.LogCategory.TASK);
        UploadLogger.params(TAG, "uploadPackages", "units=" + units.size() + ", callback=" + (back != null ? "有回调" : "无回调"), 
            UploadLogger.LogCategory.TASK);
        
        // 从打包单元中获取日志级别，如果没有则默认为info
        String logLevel = units.isEmpty() ? "info" : units.get(0).logLevel;
        // logLevel is taken from the first unit only and handed to UploadTaskManager; for an empty
        // list it is info.
        UploadLogger.d(TAG, "使用日志级别: " + logLevel, UploadLogger.LogCategory.TASK);
        
        UploadTaskManager.getInstance().executeUploadPackages(units, logLevel, back);
        
        UploadLogger.methodEnd(TAG, "uploadPackages", "已提交上传任务", 
            UploadLogger.LogCategory.TASK);
    }
    
    /**
     * 内部上传实现（保留供直接调用）
     *
     * @param units 待上传的打包单元列表
     * @param back 回调接口
     */
    public static void uploadPackagesInternal(List<LogPackager.PackageUnit> units, CrashReportBack back) {
        // An empty list completes as a success with code 0 before the network check runs.
        if (units.isEmpty()) {
            if (back != null) back.onCompleted(true, 0, null);
            return;
        }
        
        // 先检查网络状态，如果网络不可用则直接返回错误
        if (!isNetworkAvailable()) {
            // Unlike a timeout, no network returns 1001 and writes nothing to UploadStore, so
            // nothing is left for resumePending to pick up for these units.
            UploadLogger.w(TAG, "网络不可用，直接返回错误，不进行断点续传", 
                UploadLogger.LogCategory.NETWORK);
            if (back != null) back.onCompleted(false, 1001, "网络不可用");
            return;
        }
        
        // lastError and lastErrorCode keep the latest failing unit that had a non-zero code.
        // success turns true as soon as any single unit succeeds or times out, so the final report
        // is positive even when other units failed.
        String lastError = null;
        int lastErrorCode = 0;
        boolean success = false;
        // Each unit counts two steps, compress and upload. With 3 units total is 6, so progress
        // runs 16, 33, 50, 66, 83, and the last step gives 100, which is capped to 99.
        int total = units.size() * 2; // 压缩+上送占比
        int step = 0;

        for (LogPackager.PackageUnit unit : units) {
            String key = unit.unitKey;

            // 进度: compress
            if (back != null) {
                // step advances only when back is non-null, and it is used for progress and
                // nothing else.
                step++;
                int progress = Math.min(99, step * 100 / Math.max(1, total));
                back.onProgress(progress, "compress");
            }

            // 超时上传：3000ms超时
            UploadResult uploadResult = uploadWithTimeout(key, unit.zipFile, back, 3000, unit.logLevel);
            
            // uploadWithTimeout reports a timeout as a success whose message contains 上传超时. That
            // substring is the only thing that tells a still-running upload from a finished one,
            // so changing the message there breaks this branch and the zip-deletion check below.
            if (uploadResult.success) {
                // 上传成功或超时（都算成功）
                if (uploadResult.errorMessage != null && uploadResult.errorMessage.contains("上传超时")) {
                    // 超时成功，记录状态等待续传
                    UploadStore.addOrUpdate(key, 1);
                    UploadLogger.d(TAG, "超时任务已记录，等待续传: " + key, 
                        UploadLogger.LogCategory.STORE);
                } else {
                    // 正常成功，移除记录
                    UploadStore.remove(key);
                }
                // For a timed-out unit, the timeout message is passed along as the message of a
                // successful unit.
                if (back != null) back.onUnitCompleted(key, true, uploadResult.errorMessage);
                success = true;
            } else {
                // 上传失败
                if (back != null) back.onUnitCompleted(key, false, uploadResult.errorMessage);
                
                // 失败时：超时错误保留记录续传，其他错误直接丢弃
                if (uploadResult.errorCode == 1002) {
                    // 超时错误，保留记录等待续传
                    UploadStore.addOrUpdate(key, 1);
                    // Code 1002 comes from uploadWithTimeout when the same key timed out within
                    // the last 10 seconds; the unit is stored with retry count 1 so that
                    // resumePending picks it up.
                    UploadLogger.d(TAG, "超时任务已记录，等待续传: " + key, 
                        UploadLogger.LogCategory.STORE);
                } else {
                    // 非超时错误，直接清除记录，不保留续传
                    UploadStore.remove(key);
                    // Codes such as 1003, 1004 and 9999 drop the pending record, so resumePending
                    // does not resend a unit that failed for those reasons.
                    UploadLogger.d(TAG, "非超时错误，已清除记录: " + key + ", 错误码: " + uploadResult.errorCode, 
                        UploadLogger.LogCategory.STORE);
                }
                
                // 记录最近一次非零错误码及其信息
                if (uploadResult.errorCode != 0) {
                    lastError = uploadResult.errorMessage;
                    lastErrorCode = uploadResult.errorCode;
                }
            }

            // 清理本地 zip
            if (unit.zipFile != null && unit.zipFile.exists()
                    && !(uploadResult.success && uploadResult.errorMessage != null && uploadResult.errorMessage.contains("上传超时"))) {
                // The zip is deleted after every unit unless the upload is still running in the
                // background; resumePending rebuilds pending units from the log directories, not
                // from these files.
                FileUtils.delete(unit.zipFile);
            }

            // 进度: upload
            if (back != null) {
                step++;
                int progress = Math.min(99, step * 100 / Math.max(1, total));
                back.onProgress(progress, "upload");
            }
        }
        
        // The completion style depends on the callback type: BaseCallback subclasses get
        // onCompleted with a code and a message, while other implementations get only onResponse
        // with the outcome.
        if (success) {
            if (back != null) {
                if (back instanceof CrashReportBack.BaseCallback) {
                    ((CrashReportBack.BaseCallback) back).onCompleted(true, 0, null);
                } else {
                    back.onResponse(true);
                }
            }
        } else {
            // When every unit failed, the code and message come from the last unit whose code was
            // non-zero; if no unit had one, they stay 0 and null.
            if (back != null) {
                if (back instanceof CrashReportBack.BaseCallback) {
                    ((CrashReportBack.BaseCallback) back).onCompleted(false, lastErrorCode, lastError);
                } else {
                    back.onResponse(false);
                }
            }
        }
    }

    /** 上传单个打包单元。 */
    public static void uploadSinglePackage(LogPackager.PackageUnit unit, 
                                         CrashReportBack back) {
        // Delegates to UploadTaskManager; uploadSinglePackageInternal holds the checks and the
        // UploadStore updates.
        UploadTaskManager.getInstance().executeUploadSinglePackage(unit, back);
    }
    
    /**
     * 内部单个打包单元上传实现（保留供直接调用）
     *
     * @param unit 待上传的打包单元
     * @param back 回调接口
     */
    public static void uploadSinglePackageInternal(LogPackager.PackageUnit unit, CrashReportBack back) {
        // A missing zip ends with 1004 before the network check and before UploadStore is touched,
        // so an existing pending record for this key stays as it was.
        if (unit.zipFile == null || !unit.zipFile.exists()) {
            if (back != null) back.onCompleted(false, 1004, "文件不存在");
            return;
        }
        
        // 先检查网络状态，如果网络不可用则直接返回错误
        if (!isNetworkAvailable()) {
            UploadLogger.w(TAG, "网络不可用，直接返回错误，不进行断点续传", 
                UploadLogger.LogCategory.NETWORK);
            if (back != null) back.onCompleted(false, 1001, "网络不可用");
            return;
        }
        
        // 进度: prepare 0%
        if (back != null) back.onProgress(0, "prepare");
        
        // 超时上传：3000ms超时
        UploadResult result = uploadWithTimeout(unit.unitKey, unit.zipFile, back, 3000, unit.logLevel);
        
        // Uses the same 3000 ms timeout and store rules as uploadPackagesInternal, but with a
        // single unit the outcome goes straight to onCompleted, whatever the callback type.
        if (result.success) {
            // 上传成功或超时（都算成功）
            if (result.errorMessage != null && result.errorMessage.contains("上传超时")) {
                // 超时成功，记录状态等待续传
                UploadStore.addOrUpdate(unit.unitKey, 1);
                UploadLogger.d(TAG, "超时任务已记录，等待续传: " + unit.unitKey, 
                    UploadLogger.LogCategory.STORE);
            } else {
                // 正常成功，移除记录
                UploadStore.remove(unit.unitKey);
            }
            // A timed-out upload completes as a success with code 0 and the timeout message, so
            // callers can tell it from a finished upload only by that message.
            if (back != null) back.onCompleted(true, 0, result.errorMessage);
        } else {
            // 上传失败，根据错误类型决定是否记录
            if (result.errorCode == 1002) {
                // 超时错误，保留记录等待续传
                UploadStore.addOrUpdate(unit.unitKey, 1);
                UploadLogger.d(TAG, "超时任务已记录，等待续传: " + unit.unitKey, 
                    UploadLogger.LogCategory.STORE);
            } else {
                // 非超时错误，直接清除记录，不保留续传
                UploadStore.remove(unit.unitKey);
                UploadLogger.d(TAG, "非超时错误，已清除记录: " + unit.unitKey + ", 错误码: " + result.errorCode, 
                    UploadLogger.LogCategory.STORE);
            }
            if (back != null) back.onCompleted(false, result.errorCode, result.errorMessage);
        }
        
        // 清理本地 zip
        if (unit.zipFile != null && unit.zipFile.exists()
                && !(result.success && result.errorMessage != null && result.errorMessage.contains("上传超时"))) {
            // The zip is deleted on both success and failure, unless the upload is still running
            // in the background; nothing on the early-return paths above deletes it.
            FileUtils.delete(unit.zipFile);
        }
    }

    /** 续传待续传的单元。 */
    public static void resumePending(CrashReportBack back) {
        UploadLogger.methodStart(TAG, "resumePending", UploadLogger.LogCategory.TASK);
        UploadLogger.d(TAG, "开始处理超时任务的续传", 
            UploadLogger.LogCategory.TASK);
        
        // The code treats each pending key as either ALL or the name of a day directory under the
        // log root, and it carries a stored retry count.
        List<UploadStore.PendingUnit> list = UploadStore.loadPending();
        if (list.isEmpty()) {
            UploadLogger.d(TAG, "没有待续传的超时任务", 
                UploadLogger.LogCategory.TASK);
            UploadLogger.methodEnd(TAG, "resumePending", "无待续传任务", 
                UploadLogger.LogCategory.TASK);
            return;
        }
        
        UploadLogger.d(TAG, "发现 " + list.size() + " 个超时任务需要续传", 
            UploadLogger.LogCategory.TASK);
        
        // 续传仅针对pending项，从总目录/指定天目录重建单元并上送
        File topDir = WLog2.getLogTopDir(WindApp.getApplication());
        File workDir = getWorkDirectory();
        
        for (UploadStore.PendingUnit p : list) {
            // Units are rebuilt from the current logs, not read from earlier zips. Both builders
            // are called through their info overloads, so a unit first packaged at another level
            // is rebuilt at info.
            LogPackager.PackageUnit u = "ALL".equals(p.unitKey) ? tryBuildAll(topDir, workDir) : tryBuildDay(topDir, workDir, p.unitKey);
            // A null unit means the source is gone or could not be rebuilt, and that includes any
            // reflection failure in tryBuildDay. The record is then removed and the unit is not
            // retried.
            if (u == null) {
                // 已不存在，清除状态
                UploadStore.remove(p.unitKey);
                continue;
            }
            // uploadWithRetry starts its attempt count at zero on every call, so each resume gives
            // a unit up to MAX_RETRY tries; p.retryCount is passed in but does not limit them.
            boolean ok = uploadWithRetry(p.unitKey, u.zipFile, back, p.retryCount, u.logLevel);
            if (ok) {
                UploadStore.remove(p.unitKey);
            } else {
                // The stored count rises by one per failed resume and is capped at MAX_RETRY: for
                // example, 1 becomes 2 and 3 stays 3. Nothing here drops a unit for reaching the
                // cap.
                UploadStore.addOrUpdate(p.unitKey, Math.min(MAX_RETRY, p.retryCount + 1));
            }
            // The rebuilt zip is removed after both success and failure; a later resume builds a
            // fresh one from the logs.
            if (u.zipFile != null && u.zipFile.exists()) {
                FileUtils.delete(u.zipFile);
            }
        }
        // On this path back receives only the onProgress calls made by uploadWithRetry;
        // resumePending itself makes no completion call to it.
        UploadLogger.d(TAG, "超时任务续传处理完成", 
            UploadLogger.LogCategory.TASK);
        UploadLogger.methodEnd(TAG, "resumePending", "续传处理完成", 
            UploadLogger.LogCategory.TASK);
    }

    // 默认日志级别的重载
    private static boolean uploadWithRetry(String key, File file, CrashReportBack back) {
        // These overloads fill in zero prior retries and the info level.
        return uploadWithRetry(key, file, back, 0, "info");
    }

    private static boolean uploadWithRetry(String key, File file, CrashReportBack back, int alreadyRetried) {
        return uploadWithRetry(key, file, back, alreadyRetried, "info");
    }
    
    private static boolean uploadWithRetry(String key, File file, CrashReportBack back, int alreadyRetried, String logLevel) {
        // 每次调用最多尝试 MAX_RETRY 次
        int retry = 0;
        boolean ok = false;
        // The loop stops at the first success or after MAX_RETRY attempts, with no delay between
        // attempts. Progress per attempt is 33, 66, and then 100 capped to 99.
        while (retry < MAX_RETRY && !ok) {
            retry++;
            if (back != null) back.onProgress(Math.min(99, retry * 100 / MAX_RETRY), "upload");
            // doUpload itself refuses once a file name and level pair has been tried more than 6
            // times, so from then on attempts here return false at once.
            ok = doUpload(file, logLevel);
        }
        return ok;
    }
    
    /**
     * 上传结果封装类
     */
    public static class UploadResult {
        /**
         * success is true both for a finished upload and for one still running after the timeout;
         * errorMessage is what tells them apart.
         */
        public final boolean success;
        /**
         * 0 on success, 1002 for a key that already timed out, 1003 when the pooled upload
         * reported failure or threw, 1004 for a missing file, and 9999 for an interrupt or an
         * unknown state.
         */
        public final int errorCode;
        public final String errorMessage;
        
        public UploadResult(boolean success, int errorCode, String errorMessage) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }
    
    /**
     * 带超时的上传方法
     */
    public static UploadResult uploadWithTimeout(String key, File file, CrashReportBack back, int timeoutMs) {
        return uploadWithTimeout(key, file, back, timeoutMs, "info");
    }
    
    public static UploadResult uploadWithTimeout(String key, File file, CrashReportBack back, int timeoutMs, String logLevel) {
        // 检查文件是否存在
        if (file == null || !file.exists()) {
            // A missing file fails with 1004 before the timeout set or the test mode is checked.
            return new UploadResult(false, 1004, "文件不存在");
        }
        
        // 检查是否已经超时处理过，避免重复调用
        if (timeoutTasks.contains(key)) {
            // A key stays in timeoutTasks for about 10 seconds after its timeout, so a second call
            // for that key in that window fails fast with 1002 and does not start another upload.
            UploadLogger.d(TAG, "任务已超时处理，跳过重复上传: " + key, 
                UploadLogger.LogCategory.NETWORK);
            return new UploadResult(false, 1002, "任务已超时处理");
        }
        
        // 检查是否为测试模式
        if (LogUploaderTestSimulator.isTestMode()) {
            // Test mode hands the whole call, timeout handling included, to
            // LogUploaderTestSimulator, so timeoutTasks is not updated on this path.
            return LogUploaderTestSimulator.simulateUploadWithTimeout(key, file, back, timeoutMs, logLevel);
        }
        
        // 真实上传模式
        AtomicBoolean uploadCompleted = new AtomicBoolean(false);
        AtomicBoolean uploadResult = new AtomicBoolean(false);
        // The pooled task counts the latch down in its finally block, after setting
        // uploadCompleted, so a wait that completes sees the flags and the message that task
        // wrote.
        CountDownLatch latch = new CountDownLatch(1);
        String[] errorMessage = {null};
        
        try {
            // 使用线程池避免阻塞当前线程
            DomainLoop.executeOnCached(() -> {
                try {
                    // doUpload blocks on the HTTP call. This pooled thread keeps running it after
                    // the caller stops waiting, and its result is then discarded.
                    boolean result = doUpload(file, logLevel);
                    uploadResult.set(result);
                    if (!result) {
                        errorMessage[0] = "服务返回失败";
                    }
                } catch (Exception e) {
                    errorMessage[0] = "上传异常: " + e.getMessage();
                } finally {
                    uploadCompleted.set(true);
                    latch.countDown();
                }
            });
            
            // 等待上传完成或超时
            boolean completed = latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            
            // Example with the 3000 ms that callers pass: if doUpload is still running at 3000 ms,
            // the wait gives up and this branch reports a success with code 0 and a message
            // containing 上传超时, while the pooled upload keeps going.
            if (!completed) {
                // 上传超时，但上传仍在后台继续；返回成功，让上层认为任务已完成
                UploadLogger.d(TAG, "上传超时，直接返回成功，后台继续重试", 
                    UploadLogger.LogCategory.NETWORK);

                // 记录超时任务，避免重复调用
                timeoutTasks.add(key);
                UploadLogger.d(TAG, "记录超时任务: " + key, 
                    UploadLogger.LogCategory.NETWORK);

                // 10 秒后在后台清理超时记录
                DomainLoop.executeOnCached(() -> {
                    try {
                        // A separate pooled thread sleeps 10 s and then removes the key in
                        // finally, so the key is freed even if the sleep is interrupted.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } finally {
                        // 清理超时任务记录
                        timeoutTasks.remove(key);
                        UploadLogger.d(TAG, "清理超时任务记录: " + key, 
                            UploadLogger.LogCategory.NETWORK);
                    }
                });

                return new UploadResult(true, 0, "上传超时，后台继续重试");
            }
            
            if (uploadCompleted.get()) {
                if (uploadResult.get()) {
                    return new UploadResult(true, 0, null);
                } else {
                    // Code 1003 covers both a false return from doUpload and an exception thrown
                    // inside it; the message shows which of the two happened.
                    return new UploadResult(false, 1003, errorMessage[0]);
                }
            }
            
            return new UploadResult(false, 9999, "未知错误");
            
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the pooled upload is not cancelled.
            Thread.currentThread().interrupt();
            return new UploadResult(false, 9999, "线程被中断");
        }
    }

    /**
     * 检查网络是否可用
     *
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        UploadLogger.methodStart(TAG, "isNetworkAvailable", UploadLogger.LogCategory.NETWORK);
        
        // 检查是否为测试模式
        if (LogUploaderTestSimulator.isTestMode()) {
            UploadLogger.d(TAG, "使用测试模式网络检查", UploadLogger.LogCategory.NETWORK);
            // In test mode the simulator replaces the system check entirely.
            boolean result = LogUploaderTestSimulator.simulateNetworkCheck();
            UploadLogger.result(TAG, "isNetworkAvailable", "测试模式结果: " + result, 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "isNetworkAvailable", "测试模式: " + result, 
                UploadLogger.LogCategory.NETWORK);
            return result;
        }
        
        try {
            // 使用Android系统API检查网络连接
            ConnectivityManager connectivityManager = 
                (ConnectivityManager) WindApp.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            
            // getActiveNetworkInfo returns null when no network is active. A network that exists
            // but is not yet connected also counts as unavailable.
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                
                UploadLogger.result(TAG, "isNetworkAvailable", "网络状态: " + (isConnected ? "已连接" : "未连接"), 
                    UploadLogger.LogCategory.NETWORK);
                UploadLogger.methodEnd(TAG, "isNetworkAvailable", "真实网络: " + isConnected, 
                    UploadLogger.LogCategory.NETWORK);
                return isConnected;
            }
        } catch (Exception e) {
            UploadLogger.e(TAG, "网络检查异常", e, UploadLogger.LogCategory.NETWORK);
        }
        
        // 如果无法检查网络状态，默认认为无网络
        UploadLogger.w(TAG, "网络检查失败，返回false", UploadLogger.LogCategory.NETWORK);
        UploadLogger.methodEnd(TAG, "isNetworkAvailable", "异常情况: false", 
            UploadLogger.LogCategory.NETWORK);
        // Reached when the service is null or the check throws; both cases count as no network.
        return false;
    }
    
    /**
     * 网络恢复后自动触发断点续传
     */
    private static void autoResumeOnNetworkRestored() {
        UploadLogger.methodStart(TAG, "autoResumeOnNetworkRestored", UploadLogger.LogCategory.NETWORK);
        
        // 防重复触发：如果正在处理中，直接返回
        if (!isProcessingResume.compareAndSet(false, true)) {
            // The flag is claimed atomically here, so a second trigger is skipped until the pooled
            // task clears it.
            UploadLogger.d(TAG, "断点续传正在处理中，跳过重复触发", 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "autoResumeOnNetworkRestored", "正在处理中", 
                UploadLogger.LogCategory.NETWORK);
            return;
        }
        
        try {
            // 检查是否有待续传的任务
            List<UploadStore.PendingUnit> pendingTasks = UploadStore.loadPending();
            // With nothing pending the flag is released here, because no task is submitted that
            // would clear it.
            if (pendingTasks.isEmpty()) {
                isProcessingResume.set(false);
                UploadLogger.d(TAG, "没有待续传的任务", 
                    UploadLogger.LogCategory.NETWORK);
                UploadLogger.methodEnd(TAG, "autoResumeOnNetworkRestored", "无待续传任务", 
                    UploadLogger.LogCategory.NETWORK);
                return;
            }
            
            UploadLogger.d(TAG, "发现 " + pendingTasks.size() + " 个待续传任务，开始自动恢复", 
                UploadLogger.LogCategory.NETWORK);
            LogHelper.print(TAG, "网络恢复，发现 " + pendingTasks.size() + " 个待续传任务，开始自动恢复");
            
            // 使用线程池异步处理，避免阻塞网络监听
            DomainLoop.executeOnCached(() -> {
                // 设置防重复触发标志
                isProcessingResume.set(true);
                
                try {
                    UploadLogger.d(TAG, "开始执行自动断点续传", 
                        UploadLogger.LogCategory.NETWORK);
                    
                    // 调用统一的断点续传方法
                    resumePending(new CrashReportBack.BaseCallback() {
                        @Override
                        public void onCompleted(boolean isSuccess, int errorCode, String msg) {
                            if (isSuccess) {
                                UploadLogger.d(TAG, "自动断点续传完成，成功", 
                                    UploadLogger.LogCategory.NETWORK);
                                LogHelper.print(TAG, "网络恢复后自动断点续传完成，成功");
                            } else {
                                UploadLogger.w(TAG, "自动断点续传完成，失败: " + msg, 
                                    UploadLogger.LogCategory.NETWORK);
                                LogHelper.print(TAG, "网络恢复后自动断点续传完成，失败: " + msg);
                            }
                        }
                        
                        @Override
                        public void onProgress(int progress, String phase) {
                            // Progress from every attempt of every pending unit arrives here and
                            // is only logged.
                            UploadLogger.d(TAG, "自动断点续传进度: " + progress + "% - " + phase, 
                                UploadLogger.LogCategory.NETWORK);
                        }
                    });
                    
                } catch (Exception e) {
                    UploadLogger.e(TAG, "自动断点续传执行异常", e, 
                        UploadLogger.LogCategory.NETWORK);
                    LogHelper.print(TAG, "自动断点续传执行异常: " + e.getMessage());
                } finally {
                    // 清除防重复触发标志
                    isProcessingResume.set(false);
                }
            });
            
        } catch (Exception e) {
            // Releases the flag when loadPending or the task submission throws, so a later connect
            // event can try again.
            isProcessingResume.set(false);
            UploadLogger.e(TAG, "自动恢复断点续传异常", e, 
                UploadLogger.LogCategory.NETWORK);
            LogHelper.print(TAG, "自动恢复断点续传异常: " + e.getMessage());
        }
        UploadLogger.methodEnd(TAG, "autoResumeOnNetworkRestored", "完成", 
            UploadLogger.LogCategory.NETWORK);
    }
    
    /**
     * 真正执行上传的方法
     */
    private static boolean doUpload(File file) {
        return doUpload(file, "info");
    }
    
    private static boolean doUpload(File file, String logLevel) {
        UploadLogger.methodStart(TAG, "doUpload", UploadLogger.LogCategory.NETWORK);
        UploadLogger.params(TAG, "doUpload", "file=" + file.getName() + ", level=" + logLevel + ", size=" + file.length(), 
            UploadLogger.LogCategory.NETWORK);
        
        // 统计调用次数
        String key = file.getName() + "_" + logLevel;
        // Counts are keyed by file name plus level: for example, x.zip at info gives x.zip_info,
        // so two files with the same name share one count. The double-checked lookup under the
        // map's lock creates only one AtomicInteger per key.
        AtomicInteger count = uploadCounts.get(key);
        if (count == null) {
            synchronized (uploadCounts) {
                count = uploadCounts.get(key);
                if (count == null) {
                    count = new AtomicInteger(0);
                    uploadCounts.put(key, count);
                }
            }
        }
        int currentCount = count.incrementAndGet();
        UploadLogger.d(TAG, "上传次数统计: " + key + " = " + currentCount, 
            UploadLogger.LogCategory.NETWORK);
        
        // 如果调用次数过多，记录警告并放弃上传
        if (currentCount > MAX_RETRY * 2) {
            // With MAX_RETRY at 3 the limit is 6: the seventh and every later call for the same
            // key returns false without sending a request, until clearUploadCounts empties the
            // map.
            UploadLogger.w(TAG, "上传次数异常: " + key + " = " + currentCount + ", 超过预期次数", 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "doUpload", "上传次数异常", 
                UploadLogger.LogCategory.NETWORK);
            return false;
        }
        
        long startTime = System.currentTimeMillis();
        // result[0] starts false and is only written by UploadResultCallback, so the upload counts
        // as failed unless that callback records success.
        boolean[] result = new boolean[]{false};
        
        try {
            UploadLogger.d(TAG, "开始调用 uploadFileToEagle", 
                UploadLogger.LogCategory.NETWORK);
            // In the real path uploadFileToEagle makes a blocking execute call on this thread, so
            // result[0] is read only after the request has ended. In test mode the simulator
            // decides when the callback is called.
            uploadFileToEagle(logLevel, file, new UploadResultCallback(result));
            
            long duration = System.currentTimeMillis() - startTime;
            UploadLogger.performance(TAG, "doUpload", duration, 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.result(TAG, "doUpload", "上传结果: " + result[0], 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "doUpload", "成功: " + result[0], 
                UploadLogger.LogCategory.NETWORK);
            
            return result[0];
        } catch (Throwable e) {
            // Because Throwable is caught, errors as well as exceptions from the upload path end
            // as a plain false.
            long duration = System.currentTimeMillis() - startTime;
            UploadLogger.e(TAG, "doUpload 异常", e, UploadLogger.LogCategory.NETWORK);
            UploadLogger.performance(TAG, "doUpload", duration, 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.methodEnd(TAG, "doUpload", "异常: false", 
                UploadLogger.LogCategory.NETWORK);
            return false;
        }
    }

    /**
     * 尝试构建全总目录单元
     */
    private static LogPackager.PackageUnit tryBuildAll(File topDir, File workDir) {
        return tryBuildAll(topDir, workDir, "info");
    }
    
    private static LogPackager.PackageUnit tryBuildAll(File topDir, File workDir, String logLevel) {
        // A null or empty listing of the log root returns null, which resumePending treats as the
        // unit being gone.
        File[] entries = topDir.listFiles();
        if (entries == null || entries.length == 0) return null;
        
        // 使用 LogPackager 的公共方法
        List<LogPackager.PackageUnit> units = LogPackager.buildPackages(topDir, workDir, logLevel);
        // 查找 ALL 类型的单元
        for (LogPackager.PackageUnit unit : units) {
            // Only the unit keyed ALL is returned; if packaging did not produce one, the result is
            // null.
            if ("ALL".equals(unit.unitKey)) {
                return unit;
            }
        }
        return null;
    }
    
    /**
     * 尝试构建指定天数的单元
     */
    private static LogPackager.PackageUnit tryBuildDay(File topDir, File workDir, String dayName) {
        return tryBuildDay(topDir, workDir, dayName, "info");
    }
    
    private static LogPackager.PackageUnit tryBuildDay(File topDir, File workDir, String dayName, String logLevel) {
        // dayName is the stored unit key, resolved under the log root; a missing directory returns
        // null.
        File dayDir = new File(topDir, dayName);
        if (!dayDir.exists()) return null;
        try {
            List<LogPackager.PackageUnit> tempUnits = new ArrayList<>();
            // LogPackager.tryZipWithDropLargest 是私有方法，通过反射调用
            return reflectTryZipWithDropLargest(dayDir, workDir, logLevel);
        } catch (Throwable t) {
            // Any throw while zipping is swallowed and reported as null.
            return null;
        }
    }

    private static LogPackager.PackageUnit reflectTryZipWithDropLargest(File dir, File workDir) {
        return reflectTryZipWithDropLargest(dir, workDir, "info");
    }
    
    private static LogPackager.PackageUnit reflectTryZipWithDropLargest(File dir, File workDir, String logLevel) {
        try {
            // Looks up LogPackager's private tryZipWithDropLargest by name and by the exact
            // signature (File, File, String). Renaming that method or changing its parameters
            // makes this return null at run time, with no compile error.
            Method m = LogPackager.class.getDeclaredMethod("tryZipWithDropLargest", File.class, File.class, String.class);
            m.setAccessible(true);
            // The null receiver works only because the target is static. Any exception thrown
            // inside it arrives wrapped and is also turned into null.
            return (LogPackager.PackageUnit) m.invoke(null, dir, workDir, logLevel);
        } catch (Throwable t) {
            return null;
        }
    }

    // 返回当前超时任务集合的副本
    public static Set<String> getTimeoutTasks() {
        // Returns a copy, so callers can iterate over it while upload threads add and remove keys.
        return new HashSet<>(timeoutTasks);
    }

    // 获取上传次数统计，用于监控重复调用问题
    public static Map<String, Integer> getUploadCounts() {
        // Builds a snapshot of the current counts; later increments do not show up in the returned
        // map.
        Map<String, Integer> result = new ConcurrentHashMap<>();
        for (Map.Entry<String, AtomicInteger> entry : uploadCounts.entrySet()) {
            result.put(entry.getKey(), entry.getValue().get());
        }
        return result;
    }
    
    // 清理上传次数统计
    public static void clearUploadCounts() {
        UploadLogger.methodStart(TAG, "clearUploadCounts", UploadLogger.LogCategory.NETWORK);
        // Resetting the counts lifts doUpload's six-call limit for every key. Clearing
        // timeoutTasks and the resume flag lets a timed-out key upload again at once and lets the
        // next connect event start a resume.
        uploadCounts.clear();
        timeoutTasks.clear();
        isProcessingResume.set(false);
        UploadLogger.d(TAG, "清理上传次数统计和超时任务记录", 
            UploadLogger.LogCategory.NETWORK);
        UploadLogger.methodEnd(TAG, "clearUploadCounts", "完成", 
            UploadLogger.LogCategory.NETWORK);
    }
    
    /**
     * 检查网络监听器是否已注册
     *
     * @return 是否已注册
     */
    public static boolean isNetworkListenerRegistered() {
        return isNetworkListenerRegistered;
    }
    
    // ==================== reportDirectoryToEagle 相关方法 ====================
    
    /**
     * 检查文件是否位于指定的 WLog 目录下
     */
    private static boolean isFileInWLogDirectory(File file, File wLogDir) {
        try {
            // A plain string prefix test on canonical paths, which resolve symbolic links and dot
            // segments first; any I/O failure counts as outside the directory.
            return file.getCanonicalPath().startsWith(wLogDir.getCanonicalPath());
        } catch (Exception e) {
            LogHelper.print(TAG, "检查WLog目录时发生异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查是否为日志总目录
     */
    private static boolean isLogTopDirectory(File dir) {
        try {
            File logTopDir = WLog2.getLogTopDir(WindApp.getApplication());
            // A log root that does not exist yet never matches, so such a path falls through to
            // the other cases.
            if (!logTopDir.exists()) {
                return false;
            }
            return dir.getCanonicalPath().equals(logTopDir.getCanonicalPath());
        } catch (Exception e) {
            LogHelper.print(TAG, "检查日志总目录时发生异常: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 检查是否为今日日志目录
     */
    private static boolean isTodayLogDirectory(File dir) {
        try {
            File todayDir = WLog2.getTodayDir(WindApp.getApplication());
            // A null or missing day directory means no match.
            if (todayDir == null || !todayDir.exists()) {
                return false;
            }
            return dir.getCanonicalPath().equals(todayDir.getCanonicalPath());
        } catch (Exception e) {
            LogHelper.print(TAG, "检查当天日志目录时发生异常: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 处理日志总目录上传
     */
    private static void handleLogTopDirectoryUpload(String level, File logTopDir, 
                                                   CrashReportBack callback) {
        try {
            LogHelper.print(TAG, "开始处理日志总目录上传: " + logTopDir.getAbsolutePath());
            
            // 直接调用 uploadAll 方法，回调透传给调用方
            uploadAll(new CrashReportBack.BaseCallback() {
                // Each of the four callback methods is forwarded only when the caller gave a
                // callback, so a null callback is allowed. uploadPackagesInternal reports
                // completion to a BaseCallback through onCompleted, which this wrapper passes on.
                @Override
                public void onProgress(int progress, String phase) {
                    if (callback != null) {
                        callback.onProgress(progress, phase);
                    }
                }

                @Override
                public void onCompleted(boolean isSuccess, int errorCode, String msg) {
                    if (callback != null) {
                        callback.onCompleted(isSuccess, errorCode, msg);
                    }
                }

                @Override
                public void onError(Throwable e, int errorCode) {
                    if (callback != null) {
                        callback.onError(e, errorCode);
                    }
                }

                @Override
                public void onUnitCompleted(String unitKey, boolean success, String message) {
                    if (callback != null) {
                        callback.onUnitCompleted(unitKey, success, message);
                    }
                }
            }, level);
            
        } catch (Exception e) {
            LogHelper.print(TAG, "处理日志总目录上传时发生异常: " + e.getMessage());
            if (callback != null) {
                // Only a synchronous throw during submission lands here; failures during the later
                // upload come through the wrapper.
                callback.onError(e, 9999);
            }
        }
    }
    
    /**
     * 处理今日日志目录上传 - 打包今日目录后上传
     */
    private static void handleTodayLogDirectoryUpload(String level, File todayDir, 
                                                    CrashReportBack callback) {
        try {
            LogHelper.print(TAG, "开始处理当天日志目录上传: " + todayDir.getAbsolutePath());
            
            // 使用LogPackager打包今日目录
            List<LogPackager.PackageUnit> units = LogPackager.buildPackages(todayDir, getWorkDirectory(), level);
            
            // The day directory itself is the input root, packaged into the shared work directory;
            // an empty result is reported as code 1005.
            if (units.isEmpty()) {
                LogHelper.print(TAG, "当天日志目录打包失败: " + todayDir.getAbsolutePath());
                if (callback != null) {
                    callback.onCompleted(false, 1005, "打包失败");
                }
                return;
            }
            
            // The caller's callback goes to uploadPackages unwrapped, so its own type decides
            // whether it receives onCompleted or onResponse.
            uploadPackages(units, callback);
            
        } catch (Exception e) {
            LogHelper.print(TAG, "处理当天日志目录上传时发生异常: " + e.getMessage());
            if (callback != null) {
                callback.onError(e, 9999);
            }
        }
    }
    
    /**
     * 处理非WLog目录的文件上传 - 复制到临时目录后打包上传
     */
    private static void handleNonWLogFileUpload(String level, File file, 
                                              CrashReportBack callback) {
        try {
            LogHelper.print(TAG, "开始处理非WLog文件上传: " + file.getAbsolutePath());

            // 将文件复制到临时目录，然后使用LogPackager打包
            File workDir = getWorkDirectory();
            // Deleting tempWLog first keeps files left by an earlier call out of this package.
            File tempDir = new File(workDir, "tempWLog");
            FileUtils.delete(tempDir);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            
            File tempFile = new File(tempDir, file.getName());
            FileUtils.copy(file, tempFile);
            
            // 使用LogPackager打包
            List<LogPackager.PackageUnit> units = LogPackager.buildPackages(tempDir, workDir, level);
            
            // On this 1005 return the temp directory is not removed; the delete at the start of
            // the next call clears it.
            if (units.isEmpty()) {
                LogHelper.print(TAG, "LogPackager打包失败: " + file.getAbsolutePath());
                if (callback != null) {
                    callback.onCompleted(false, 1005, "打包失败");
                }
                return;
            }
            
            // 使用打包后的文件上传
            uploadPackages(units, new CrashReportBack.BaseCallback() {
                @Override
                public void onProgress(int progress, String phase) {
                    if (callback != null) {
                        callback.onProgress(progress, phase);
                    }
                }

                // Cleanup runs only when the upload reports completion or an error, so the temp
                // copy lives until then.
                @Override
                public void onCompleted(boolean isSuccess, int errorCode, String msg) {
                    // 清理临时文件
                    if (tempFile.exists()) {
                        FileUtils.delete(tempFile);
                    }
                    if (tempDir.exists()) {
                        FileUtils.delete(tempDir);
                    }
                    
                    if (callback != null) {
                        callback.onCompleted(isSuccess, errorCode, msg);
                    }
                }

                @Override
                public void onError(Throwable e, int errorCode) {
                    // 清理临时文件
                    if (tempFile.exists()) {
                        FileUtils.delete(tempFile);
                    }
                    if (tempDir.exists()) {
                        FileUtils.delete(tempDir);
                    }
                    
                    if (callback != null) {
                        callback.onError(e, errorCode);
                    }
                }

                @Override
                public void onUnitCompleted(String unitKey, boolean success, String message) {
                    if (callback != null) {
                        callback.onUnitCompleted(unitKey, success, message);
                    }
                }
            });
            
        } catch (Exception e) {
            // A throw during the copy, the packaging or the submission lands here, and any temp
            // files are left for the next call to remove.
            LogHelper.print(TAG, "处理非WLog文件上传时发生异常: " + e.getMessage());
            if (callback != null) {
                callback.onError(e, 9999);
            }
        }
    }
    
    /**
     * 处理WLog文件上传
     */
    private static void handleWLogFileUpload(String level, File file, 
                                           CrashReportBack callback) {
        // The file argument is only logged. The upload itself is uploadAll over the whole log root
        // at the given level, with the same forwarding wrapper as in the top-directory case.
        try {
            LogHelper.print(TAG, "开始处理WLog文件上传: " + file.getAbsolutePath());
            uploadAll(new CrashReportBack.BaseCallback() {

                @Override
                public void onProgress(int progress, String phase) {
                    if (callback != null) {
                        callback.onProgress(progress, phase);
                    }
                }

                @Override
                public void onCompleted(boolean isSuccess, int errorCode, String msg) {

                    if (callback != null) {
                        callback.onCompleted(isSuccess, errorCode, msg);
                    }
                }

                @Override
                public void onError(Throwable e, int errorCode) {
                    if (callback != null) {
                        callback.onError(e, errorCode);
                    }
                }

                @Override
                public void onUnitCompleted(String unitKey, boolean success, String message) {
                    if (callback != null) {
                        callback.onUnitCompleted(unitKey, success, message);
                    }
                }
            }, level);
        } catch (Exception e) {
            LogHelper.print(TAG, "处理WLog文件上传时发生异常: " + e.getMessage());
            if (callback != null) {
                callback.onError(e, 9999);
            }
        }
    }

    /**
     * 上传文件到 Eagle
     * 
     * @param level 日志级别
     * @param crashZip 崩溃日志 ZIP 文件
     * @param back 上报回调
     */
    public static void uploadFileToEagle(String level, File crashZip, 
                                       CrashReportBack back) {
        // Runs on the calling thread and blocks until the HTTP exchange ends. In the real path,
        // outcomes reach back through onResponse(true) or through onError with a code.
        UploadLogger.methodStart(TAG, "uploadFileToEagle", UploadLogger.LogCategory.NETWORK);
        UploadLogger.params(TAG, "uploadFileToEagle", "level=" + level + ", file=" + crashZip.getName() + ", size=" + crashZip.length(), 
            UploadLogger.LogCategory.NETWORK);
        
        long startTime = System.currentTimeMillis();
        
        // 检查是否为测试模式
        if (LogUploaderTestSimulator.isTestMode()) {
            UploadLogger.d(TAG, "使用测试模式上传", 
                UploadLogger.LogCategory.NETWORK);
            // Test mode skips the address lookup, the hashing and the HTTP call; the simulator
            // alone decides how back is called.
            LogUploaderTestSimulator.simulateUploadFileToEagle(level, crashZip, back);
            UploadLogger.methodEnd(TAG, "uploadFileToEagle", "测试模式完成", 
                UploadLogger.LogCategory.NETWORK);
            return;
        }
        
        try {
            UploadLogger.d(TAG, "获取服务器地址", 
                UploadLogger.LogCategory.NETWORK);
            
            // 获取上报地址
            String baseUrl = ServerList.getInstance().pickRandomAddress(ServerList.eagleCServerName);
            // A null or empty address ends with onError code 1007 before any work on the file.
            if (baseUrl == null || baseUrl.isEmpty()) {
                UploadLogger.e(TAG, "未获取上报地址", 
                    UploadLogger.LogCategory.NETWORK);
                Logger.getInstance().writeLog(TAG, "未获取上报地址");
                if (back != null) {
                    back.onError(new RuntimeException("未获取上报地址"), 1007);
                }
                UploadLogger.methodEnd(TAG, "uploadFileToEagle", "无服务器地址", 
                    UploadLogger.LogCategory.NETWORK);
                return;
            }
            
            // The address comes from ServerList; only the fixed path is appended here.
            String requestUrl = baseUrl + URL_POSTFIX;
            UploadLogger.d(TAG, "服务器地址: " + requestUrl, 
                UploadLogger.LogCategory.NETWORK);

            // 获取终端标志
            String termFlag = getTerminalFlag(WindApp.getConfig(), crashZip);
            // getTerminalFlag hashes the file to look up a flag, and the file is hashed a second
            // time below for the MD5 header.
            UploadLogger.d(TAG, "终端标志: " + termFlag, 
                UploadLogger.LogCategory.NETWORK);
            
            // 获取会话 ID
            String sessionId = SkyProcessor.SingletonHolder.instance.getSessionID();
            // TextUtils.isEmpty covers both null and the empty string, so the session headers are
            // never sent empty.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = "unknown";
            }
            // 会话 ID 属于凭据，日志中不输出明文
            UploadLogger.d(TAG, "会话ID: " + ("unknown".equals(sessionId) ? sessionId : "***"), 
                UploadLogger.LogCategory.NETWORK);

            // 构建 HTTP 请求
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader(PARAM_TERM_TYPE, termFlag);
            requestBuilder.addHeader(PARAM_MODU_TYPE, termFlag);
            requestBuilder.addHeader(PARAM_SESSION, sessionId);
            requestBuilder.addHeader(PARAM_WIND_SESSION, sessionId);
            requestBuilder.addHeader(PARAM_ACCOUNT, getUserInfo());
            requestBuilder.addHeader(PARAM_FILE_NAME, crashZip.getName());

            // 计算文件 MD5
            UploadLogger.d(TAG, "计算文件MD5", 
                UploadLogger.LogCategory.NETWORK);
            // An empty MD5 result, for example when the file cannot be read, ends with onError
            // code 1008 before any request is built.
            String fileMd5 = EncryptUtils.encryptMD5File2String(crashZip);
            if (TextUtils.isEmpty(fileMd5)) {
                UploadLogger.e(TAG, "MD5 获取失败", 
                    UploadLogger.LogCategory.NETWORK);
                Logger.getInstance().writeLog(TAG, "MD5 获取失败，file=" + crashZip);
                if (back != null) {
                    back.onError(new RuntimeException("MD5 获取失败"), 1008);
                }
                UploadLogger.methodEnd(TAG, "uploadFileToEagle", "MD5计算失败", 
                    UploadLogger.LogCategory.NETWORK);
                return;
            }
            
            UploadLogger.d(TAG, "文件MD5: " + fileMd5, 
                UploadLogger.LogCategory.NETWORK);
            requestBuilder.addHeader(PARAM_FILE_MD5, fileMd5);
            requestBuilder.addHeader(PARAM_VERSION, AppUtils.getAppVersionName());
            requestBuilder.addHeader(WIND_LEVEL, level);

            UploadLogger.d(TAG, "构建HTTP请求", 
                UploadLogger.LogCategory.NETWORK);
            // The whole zip file is the raw request body with the media type given here; no
            // multipart form is used.
            Request request = requestBuilder
                    .url(requestUrl)
                    .post(RequestBody.create(MediaType.parse("zip/x-markdown; charset=utf-8"), crashZip))
                    .build();
            
            UploadLogger.d(TAG, "执行HTTP请求", 
                UploadLogger.LogCategory.NETWORK);
            // execute() blocks this thread until a response arrives or the client's own timeouts
            // fire; uploadWithTimeout runs this in a pooled task and uses a latch to bound its own
            // wait.
            Response response = HttpClientFactory.HttpClientHolder.INSTANCE.client.newCall(request).execute();
            // isSuccessful is true only for status codes 200 to 299. The response is closed right
            // away, because only the status is read afterwards.
            final boolean isSuccess = response.isSuccessful();
            response.close();
            
            long duration = System.currentTimeMillis() - startTime;
            UploadLogger.performance(TAG, "uploadFileToEagle", duration, 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.result(TAG, "uploadFileToEagle", "HTTP响应: " + isSuccess + ", 状态码: " + response.code(), 
                UploadLogger.LogCategory.NETWORK);
            
            Logger.getInstance().writeLog(TAG, "日志上报结果=" + isSuccess + ", code=" + response.code() + ", level=" + level);

            if (back != null) {
                if (isSuccess) {
                    UploadLogger.d(TAG, "上传成功，调用成功回调", 
                        UploadLogger.LogCategory.NETWORK);
                    back.onResponse(true);
                } else {
                    UploadLogger.w(TAG, "上传失败，调用错误回调", 
                        UploadLogger.LogCategory.NETWORK);
                    // A status outside 200 to 299 goes to onError with code 1006, and the message
                    // carries the status.
                    back.onError(new RuntimeException("HTTP请求失败，状态码: " + response.code()), 1006);
                }
            }
            
            UploadLogger.methodEnd(TAG, "uploadFileToEagle", "完成: " + isSuccess, 
                UploadLogger.LogCategory.NETWORK);
            
        } catch (Exception e) {
            long duration = System.currentTimeMillis() - startTime;
            UploadLogger.performance(TAG, "uploadFileToEagle", duration, 
                UploadLogger.LogCategory.NETWORK);
            UploadLogger.e(TAG, "uploadFileToEagle 异常", e, 
                UploadLogger.LogCategory.NETWORK);
            Logger.getInstance().writeLog(TAG, "日志上报异常=" + ExceptionUtils.toString(e, 5));

            if (back != null) {
                // Network, file and other exceptions thrown during the request end with code 9999.
                back.onError(e, 9999);
            }
            UploadLogger.methodEnd(TAG, "uploadFileToEagle", "异常: " + e.getMessage(), 
                UploadLogger.LogCategory.NETWORK);
        }
    }
    
    /**
     * 获取用户信息
     */
    private static String getUserInfo() {
        // A non-empty report name set on CrashHandler takes priority. Otherwise the user ID and
        // the user name are joined with an underscore: for example, ID 42 and name ann give
        // 42_ann.
        if (!TextUtils.isEmpty(CrashHandler.getInstance().getReportCrashName())) {
            return CrashHandler.getInstance().getReportCrashName();
        }
        return SkyProcessor.SingletonHolder.instance.getUserId() + "_" + SkyProcessor.SingletonHolder.instance.getUserName();
    }
    
    /**
     * 获取文件的 MD5 值
     * 
     * @param path 文件路径
     * @return MD5 值，失败返回 null
     */
    private static String getFileMD5(String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(buffer);
            // The 16 digest bytes are read as a signed big-endian number, and its absolute value
            // is written in base 36 through RADIX. The resulting text has no fixed length, unlike
            // the MD5 string from EncryptUtils used for the upload header.
            BigInteger bigInteger = new BigInteger(messageDigest.digest());
            return bigInteger.abs().toString(RADIX);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            // Any exception, or running out of memory on a large file, returns null.
            return null;
        }
    }

    /**
     * 获取终端标志
     * 根据文件的 md5 从 crashZipInfo 配置映射中查找对应的终端标识
     * 
     * @param cloud 配置提供者，不能为空
     * @param file 要查找的文件
     * @return 终端标志字符串
     */
    private static String getTerminalFlag(ScreenController cloud, File file) {
        // cloud is only null-checked; the flag itself comes from LiteCache.
        Objects.requireNonNull(cloud);
        // crashZipInfo is read from LiteCache as a JSON object that maps a file's MD5 string to a
        // terminal flag; when parsing gives null, the lookup is skipped.
        JSONObject info = CommonUtil2.parseJsonObject(LiteCache.getString("crashZipInfo"));
        if (info != null) {
            // A stored key must match EncryptUtils' MD5 string exactly, including letter case, or
            // the lookup misses.
            String key = EncryptUtils.encryptMD5File2String(file);
            if (!TextUtils.isEmpty(key)) {
                String flag = info.getString(key);
                if (!TextUtils.isEmpty(flag)) {
                    return flag;
                }
            }
        }

        // Used whenever no mapped flag is found, including when the file cannot be hashed.
        return "WMT.M.Android";
    }
}
