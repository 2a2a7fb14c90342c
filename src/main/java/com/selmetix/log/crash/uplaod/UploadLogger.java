/*
 * Gates and formats logging for the upload module. Every entry goes through shouldLog, which drops
 * everything unless test mode is on, then filters by a minimum level and a per-category switch. A
 * message that passes gets the "[Upload]" prefix, the time of day, the category code and the
 * caller's request tag. Depending on the method, it is then sent either to LogHelper.print or to
 * Logger's writeLog. Each public entry point has an overload that defaults the category to
 * GENERAL, and the four category helpers all log at DEBUG. The settings are static fields shared
 * by all callers, and LogUploaderTestSimulator turns the test flag on and off together with its
 * own.
 */
package com.selmetix.log.crash.uplaod;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上传模块专用日志工具类
 */
public class UploadLogger {
    
    /**
     * The tag passed to both output sinks for every entry this class writes.
     */
    public static final String TAG = "UploadCrash";
    
    // 日志前缀
    private static final String PREFIX = "[Upload]";
    
    // 是否启用详细日志（测试模式使用）
    private static boolean sTestMode = false;
    
    /**
     * 禁用测试模式
     */
    public static void disableTestMode() {
        sTestMode = false;
        LogHelper.print(TAG, PREFIX + " 测试模式已禁用，详细日志将不输出");
    }
    
    /**
     * 日志级别
     */
    public enum LogLevel {
        /**
         * Numeric ranks compared in shouldLog, where higher means more severe and a call is kept
         * only if its rank is at least the configured one.
         */
        VERBOSE(0),
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4);
        
        private final int level;
        
        LogLevel(int level) {
            this.level = level;
        }
        
        public int getLevel() {
            return level;
        }
    }
    
    /**
     * 日志分类
     */
    public enum LogCategory {
        /**
         * The code placed before the bracketed request tag in each formatted line.
         */
        NETWORK("NET"),           // 网络请求
        PACKAGE("PKG"),           // 打包相关
        TASK("TASK"),             // 任务调度
        STORE("STORE"),           // 存储操作
        GENERAL("GEN");           // 通用
        
        private final String prefix;
        
        LogCategory(String prefix) {
            this.prefix = prefix;
        }
        
        public String getPrefix() {
            return prefix;
        }
    }
    
    // 当前日志级别
    private static LogLevel sLogLevel = LogLevel.INFO;
    
    // 各分类开关
    private static boolean sEnableNetworkLog = true;
    /**
     * One switch per category, all true by default; setCategoryEnabled writes them and shouldLog
     * reads them.
     */
    private static boolean sEnablePackageLog = true;
    private static boolean sEnableTaskLog = true;
    private static boolean sEnableStoreLog = true;
    private static boolean sEnableGeneralLog = true;
    
    /**
     * 启用测试模式
     */
    public static void enableTestMode() {
        sTestMode = true;
        LogHelper.print(TAG, PREFIX + " 测试模式已启用，详细日志将输出");
    }
    
    /**
     * 检查是否应该输出日志
     */
    private static boolean shouldLog(LogLevel level, LogCategory category) {
        // 只在测试模式下输出日志
        if (!sTestMode) {
            // When test mode is off, nothing is formatted or written, whatever the level or
            // category.
            return false;
        }
        
        // 检查日志级别
        if (level.getLevel() < sLogLevel.getLevel()) {
            // With the default INFO threshold, DEBUG calls such as d, methodStart, params, result
            // and the category helpers are dropped, since DEBUG(1) < INFO(2), until setLogLevel
            // lowers the threshold.
            return false;
        }
        
        // 检查分类开关
        switch (category) {
            case NETWORK:
                return sEnableNetworkLog;
            case PACKAGE:
                return sEnablePackageLog;
            case TASK:
                return sEnableTaskLog;
            case STORE:
                return sEnableStoreLog;
            case GENERAL:
                return sEnableGeneralLog;
            default:
                // Not reached for any of the five current categories, each of which has its own
                // case.
                return true;
        }
    }
    
    /**
     * 格式化日志消息
     */
    private static String formatMessage(String requestTag, String message, LogCategory category) {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe to share.
        String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        // For example, request tag "R1", message "hi" and NETWORK at 09:05:03.120 give "[Upload]
        // [09:05:03.120] NET[R1] hi".
        return String.format("%s [%s] %s[%s] %s", 
            PREFIX, timestamp, category.getPrefix(), requestTag, message);
    }
    
    // ==================== 基础日志方法 ====================
    
    /**
     * 调试日志
     */
    public static void d(String requestTag, String message) {
        d(requestTag, message, LogCategory.GENERAL);
    }
    
    public static void d(String requestTag, String message, LogCategory category) {
        // The DEBUG entry goes to LogHelper.print, while the INFO, WARN and ERROR entries below go
        // through Logger's writeLog.
        if (shouldLog(LogLevel.DEBUG, category)) {
            LogHelper.print(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 信息日志
     */
    public static void i(String requestTag, String message) {
        i(requestTag, message, LogCategory.GENERAL);
    }
    
    public static void i(String requestTag, String message, LogCategory category) {
        if (shouldLog(LogLevel.INFO, category)) {
        	// i and w write through the same path and differ only in the level checked by
        	// shouldLog.
        	Logger.getInstance().writeLog(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 警告日志
     */
    public static void w(String requestTag, String message) {
        w(requestTag, message, LogCategory.GENERAL);
    }
    
    public static void w(String requestTag, String message, LogCategory category) {
        if (shouldLog(LogLevel.WARN, category)) {
        	Logger.getInstance().writeLog(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 错误日志
     */
    public static void e(String requestTag, String message) {
        e(requestTag, message, LogCategory.GENERAL);
    }
    
    public static void e(String requestTag, String message, LogCategory category) {
        if (shouldLog(LogLevel.ERROR, category)) {
            String formattedMessage = formatMessage(requestTag, message, category);
            Logger.getInstance().writeLog(TAG, formattedMessage);
        }
    }
    
    /**
     * A literal null passed as the third argument is ambiguous between this overload and the
     * category overload at compile time, so it needs a cast.
     */
    public static void e(String requestTag, String message, Throwable throwable) {
        e(requestTag, message, throwable, LogCategory.GENERAL);
    }
    
    public static void e(String requestTag, String message, Throwable throwable, LogCategory category) {
        if (shouldLog(LogLevel.ERROR, category)) {
            String formattedMessage = formatMessage(requestTag, message, category);
            // Only the throwable's message is appended, not its stack trace; a throwable with no
            // message appends "null".
            if (throwable != null) {
                formattedMessage += " | 异常: " + throwable.getMessage();
            }
            Logger.getInstance().writeLog(TAG, formattedMessage);
        }
    }
    
    // ==================== 专用方法 ====================
    
    /**
     * 方法开始
     */
    public static void methodStart(String requestTag, String methodName) {
        methodStart(requestTag, methodName, LogCategory.GENERAL);
    }
    
    public static void methodStart(String requestTag, String methodName, LogCategory category) {
        // Uses LogHelper.print; methodEnd without a result uses Logger, while methodEnd with a
        // result uses LogHelper again.
        if (shouldLog(LogLevel.DEBUG, category)) {
            String message = ">>> " + methodName + " 开始";
            LogHelper.print(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 方法结束
     */
    public static void methodEnd(String requestTag, String methodName) {
        methodEnd(requestTag, methodName, LogCategory.GENERAL);
    }
    
    public static void methodEnd(String requestTag, String methodName, LogCategory category) {
        if (shouldLog(LogLevel.DEBUG, category)) {
            String message = "<<< " + methodName + " 结束";
            Logger.getInstance().writeLog(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 方法结束（带结果）
     */
    public static void methodEnd(String requestTag, String methodName, String result) {
        methodEnd(requestTag, methodName, result, LogCategory.GENERAL);
    }
    
    public static void methodEnd(String requestTag, String methodName, String result, LogCategory category) {
        if (shouldLog(LogLevel.DEBUG, category)) {
            String message = "<<< " + methodName + " 结束，结果: " + result;
            LogHelper.print(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 参数记录
     */
    public static void params(String requestTag, String methodName, String params) {
        params(requestTag, methodName, params, LogCategory.GENERAL);
    }
    
    public static void params(String requestTag, String methodName, String params, LogCategory category) {
        if (shouldLog(LogLevel.DEBUG, category)) {
            String message = methodName + " 参数: " + params;
            Logger.getInstance().writeLog(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 结果记录
     */
    public static void result(String requestTag, String methodName, String result) {
        result(requestTag,methodName,result,LogCategory.GENERAL);
    }
    
    public static void result(String requestTag, String methodName, String result, LogCategory category) {
        if (shouldLog(LogLevel.DEBUG, category)) {
            String logMessage = methodName + " 结果: " + result;
            Logger.getInstance().writeLog(TAG, formatMessage(requestTag, logMessage, category));
        }
    }
    
    /**
     * 性能指标记录
     */
    public static void performance(String requestTag, String methodName, long executionTime) {
        performance(requestTag, methodName, executionTime, LogCategory.GENERAL);
    }
    
    public static void performance(String requestTag, String methodName, long executionTime, LogCategory category) {
        // Logged at INFO, so timings pass the default threshold, unlike the DEBUG helpers.
        if (shouldLog(LogLevel.INFO, category)) {
            String message = methodName + " 耗时: " + executionTime + "ms";
            Logger.getInstance().writeLog(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    /**
     * 状态变更记录
     */
    public static void stateChange(String requestTag, String from, String to) {
        stateChange(requestTag, from, to, LogCategory.GENERAL);
    }
    
    public static void stateChange(String requestTag, String from, String to, LogCategory category) {
        // Also at INFO, so state transitions show with default settings once test mode is on.
        if (shouldLog(LogLevel.INFO, category)) {
            String message = "状态变化: " + from + " -> " + to;
            Logger.getInstance().writeLog(TAG, formatMessage(requestTag, message, category));
        }
    }
    
    // ==================== 分类专用方法 ====================
    
    /**
     * 网络相关日志
     */
    public static void network(String requestTag, String message) {
        // Logged at DEBUG, so it is hidden at the default INFO level even when the NETWORK switch
        // is on.
        d(requestTag, message, LogCategory.NETWORK);
    }
    
    /**
     * 打包相关日志
     */
    public static void packageLog(String requestTag, String message) {
        d(requestTag, message, LogCategory.PACKAGE);
    }
    
    /**
     * 任务调度相关日志
     */
    public static void task(String requestTag, String message) {
        d(requestTag, message, LogCategory.TASK);
    }
    
    /**
     * 存储相关日志
     */
    public static void store(String requestTag, String message) {
        d(requestTag, message, LogCategory.STORE);
    }
    
    // ==================== 配置方法 ====================
    
    /**
     * 设置日志级别
     */
    public static void setLogLevel(LogLevel level) {
        // Affects later calls only; the confirmation line is printed only in test mode.
        sLogLevel = level;
        if (sTestMode) {
            LogHelper.print(TAG, PREFIX + " 日志级别设置为: " + level);
        }
    }
    
    /**
     * 设置各分类开关
     */
    public static void setCategoryEnabled(LogCategory category, boolean enabled) {
        // Switching on a null category throws NullPointerException before any flag changes.
        switch (category) {
            case NETWORK:
                sEnableNetworkLog = enabled;
                break;
            case PACKAGE:
                sEnablePackageLog = enabled;
                break;
            case TASK:
                sEnableTaskLog = enabled;
                break;
            case STORE:
                sEnableStoreLog = enabled;
                break;
            case GENERAL:
                sEnableGeneralLog = enabled;
                break;
        }
        if (sTestMode) {
            LogHelper.print(TAG, PREFIX + " 日志分类 " + category + " 设置为: " + enabled);
        }
    }
    
    /**
     * 检查测试模式状态
     */
    public static boolean isTestMode() {
        return sTestMode;
    }
    
    /**
     * 获取当前日志配置信息
     */
    public static String getConfigInfo() {
        // With the defaults this reports test mode false, level INFO and all five category
        // switches true.
        return String.format("测试模式: %s, 日志级别: %s, 网络: %s, 打包: %s, 任务: %s, 存储: %s, 通用: %s",
            sTestMode, sLogLevel, sEnableNetworkLog, sEnablePackageLog, 
            sEnableTaskLog, sEnableStoreLog, sEnableGeneralLog);
    }
    
    /**
     * 重置所有日志配置到默认状态
     */
    public static void resetConfig() {
        // The confirmation below is written directly through Logger, bypassing shouldLog, so it
        // appears even though test mode has just been turned off.
        sTestMode = false;
        sLogLevel = LogLevel.INFO;
        sEnableNetworkLog = true;
        sEnablePackageLog = true;
        sEnableTaskLog = true;
        sEnableStoreLog = true;
        sEnableGeneralLog = true;
        Logger.getInstance().writeLog(TAG, PREFIX + " 配置已重置");
    }
}
