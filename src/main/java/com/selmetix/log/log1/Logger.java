/*
 * Provides one shared Logger that forwards log lines to WLog2 at M_INFO level with the application
 * context. Its helpers format throwables, thread details and process details into those lines.
 * tryCatchLog decides whether a caught throwable is recorded or rethrown, and checkIsNeedClear
 * deletes one cache log file by age or size. The deprecated Write, writeLog2File and closeLogger
 * methods have empty bodies.
 */
package com.selmetix.log.log1;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selmetix.log.log2.WLog2;

import app.global.AppGlobals;
import h.m.s.util.CommonUtil2;

import java.io.File;

import kotlin.ExceptionsKt;

public final class Logger {
    /**
     * Created eagerly, so every caller of getInstance shares this one instance.
     */
    private static final Logger sInstance = new Logger();

    public static Logger getInstance() {
        return sInstance;
    }

    @Deprecated
    public void Write(Exception ex) {
    }

    @Deprecated
    public void Write(String msg, Exception ex) {

    }

    public void saveThrowableLog(Throwable throwable) {
        // The stack trace is converted with Kotlin's stackTraceToString and written under type
        // ThrowableLog.
        getInstance().writeLog("ThrowableLog", ExceptionsKt.stackTraceToString(throwable));
    }

    public void saveThrowableLog(String msgTitle) {
        getInstance().writeLog("ThrowableLog", msgTitle);
    }

    public void saveThrowableLog(String msgTitle, Throwable throwable) {
        getInstance().writeLog("ThrowableLog", new StringBuilder().append(msgTitle).append("\n  ").append(ExceptionsKt.stackTraceToString(throwable)).toString());
    }

    /**
     * In debug builds this rethrows the throwable wrapped in a RuntimeException, so the caller
     * crashes instead of continuing; release builds print and save the trace.
     */
    public void printStackTrace(Throwable throwable) {
        if (AppUtils.isAppDebug()) {
            throw new RuntimeException(throwable);
        } else {
            throwable.printStackTrace();
            saveThrowableLog(throwable);
        }
    }

    public void saveTryCatchLog(String className, Throwable throwable) {
        // Prefixes the trace with the class name, thread name and id, process name and pid.
        saveThrowableLog(new StringBuilder().append("当前className :").append(className).append("\n当前线程name：").append(Thread.currentThread().getName()).append("\n当前线程id：").append(Thread.currentThread().getId()).append("\n当前进程名称：").append(ProcessUtils.getCurrentProcessName()).append("\n当前进程id：").append(android.os.Process.myPid()).toString(), throwable);
    }

    // Off the main thread, only coroutine scheduler exceptions are logged; others are rethrown
    @Keep
    public void tryCatchLog(String className, Throwable throwable) throws Throwable {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (CommonUtil2.hasElements(stackTrace)) {
                // A frame from CoroutineScheduler.kt anywhere in the trace counts, not just the
                // top frame.
                for (StackTraceElement stackTraceElement : stackTrace) {
                    if (StringUtils.equals(stackTraceElement.getFileName(), "CoroutineScheduler.kt")) {
                        this.saveTryCatchLog(className, throwable);
                        return;
                    }
                }
            }
            throw throwable;
        } else {
            saveTryCatchLog(className, throwable);
        }
    }

    @Deprecated
    public void Write(String msg) {

    }

    @Deprecated
    public void Write(String classtype, String msg) {

    }

    @Deprecated
    public void Write(String subDir, String classtype, String msg) {

    }

    public void writeDebugLog(String msgType, String msg) {
        // Unlike writeLog, this skips logging when the globals are uninitialized in a non-debug
        // build.
        if (AppGlobals.initialized || AppUtils.isAppDebug()) {
            WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, msgType, msg);
        }
    }

    public void writeLog(String msgType, String msg) {
        WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, msgType, msg);
    }

    /**
     * 判断日志文件是否符合清理标准，符合则删除
     *
     * @param subDir      子目录
     * @param interval    删除指定间隔之前写入的内容
     * @param maxfileSize 文件大小上限
     * @return true:  已删除； false：未删除
     */
    public boolean checkIsNeedClear(String subDir, long interval, long maxfileSize) {
        if (TextUtils.isEmpty(subDir)) {
            return false;
        }
        try {
            // For subDir "net" the file is <cache>/log/net/net.log.
            String pathDir = CommonUtil2.getCacheDirectory() + "/log/" + subDir + "/";
            String savePath = subDir + ".log";
            File file = new File(pathDir, savePath);
            if (file.exists()) {
                // Age is checked first: a file older than interval is deleted whatever its size,
                // and the size limit applies only to younger regular files. Returns the result of
                // delete, and false on any exception.
                if (System.currentTimeMillis() - file.lastModified() > interval) {
                    return file.delete();
                } else {
                    if (file.isFile() && file.length() > maxfileSize) {
                        return file.delete();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    @Deprecated
    public void writeLog(boolean ignoredApiLevelCheck, String classtype, String msg) {
    }

    @Deprecated
    public void writeLog2File(String... msg) {
    }


    @Deprecated
    public void writeLog_new(String subDir, String classtype, String msg) {
        // subDir is not used; the line goes to WLog2 in the same way as writeLog.
        WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, classtype, msg);
    }

    @Deprecated
    public void closeLogger() {

    }

}
