/*
 * Formats a line as "[type] message [yyyy-MM-dd HH:mm:ss]" plus a line separator and queues a
 * FileWriteTask on blankj's single-thread executor. The task writes the line under the cache
 * Wind/<app name>/log/ directory, and the line is also echoed through LogHelper.d.
 */
package com.selmetix.log.log1;

import android.annotation.SuppressLint;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;

import h.m.s.util.CommonUtil2;
import app.support.DomainLoop;
import app.support.RunnableTask;
import app.support.DateFormatter;
import app.crash.io.FileWriteTask;

import java.util.Date;

@Deprecated
public final class LoggerManager {
    private static String FILENAME = "log";
    private static String LOGFORMAT = "[%s] %s [%s]%n";

    public static void Write(String value) {
        // An empty type gives a line that starts with "[]".
        Write("", value);
    }
    public static void Write(String classtype, String msg) {
        String date = DateFormatter.getInstance().getFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String log = String.format(LOGFORMAT, classtype, msg, date);
        onWrite(log, getSavePath(), FILENAME);
        LogHelper.d("LoggerManager", log);
    }

    /**
     * The first argument names the file within the log directory, not a directory.
     */
    public static void Write(String savePath, String classtype, String msg) {
        String date = DateFormatter.getInstance().getFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String log = String.format(LOGFORMAT, classtype, msg, date);
        onWrite(log, getSavePath(), savePath);
        LogHelper.d("LoggerManager", log);
    }

    private static String getSavePath() {
        return CommonUtil2.getCacheDirectory().getPath() + "/Wind/" + AppUtils.getAppName() + "/log/";
    }

    @SuppressLint({"WorldWriteableFiles", "WorldReadableFiles"})
    private static void onWrite(String log, String savePath, String filename) {
        // Empty lines are not written; an empty directory or file name falls back to the defaults,
        // with file name "log".
        if (TextUtils.isEmpty(log)) {
            return;
        }

        if (TextUtils.isEmpty(savePath)) savePath = getSavePath();
        if (TextUtils.isEmpty(filename)) filename = FILENAME;



        final FileWriteTask tasks = new FileWriteTask(savePath, filename, log);
        final HandlerThread pushThread = DomainLoop.thread;
        // A single-thread executor keeps the writes in submission order.
        ThreadUtils.executeBySingle(new RunnableTask(tasks));
    }


}
