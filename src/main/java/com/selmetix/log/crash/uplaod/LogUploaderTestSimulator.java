/*
 * Fakes the crash-log upload path for tests, using static switches (test mode, scenario, delay and
 * success rate) that decide whether each simulate method calls the real LogUploader or returns
 * canned values and outcomes. enableTestMode and disableTestMode also flip UploadLogger's own test
 * flag, so verbose upload logging follows the simulator. Both upload simulations run their work on
 * DomainLoop's cached executor. The callback variant reports through CrashReportBack, while the
 * timeout variant polls a completion flag from the calling thread and maps the outcome to an
 * UploadResult. The background task reads the delay and scenario when it runs, not when it is
 * submitted.
 */
package com.selmetix.log.crash.uplaod;

import com.selmetix.log.crash.CrashReportBack;
import com.selmetix.log.log1.LogHelper;

import app.support.DomainLoop;

import java.io.File;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志上传测试模拟器 提供测试环境下的模拟方法
 */
public class LogUploaderTestSimulator {

    /**
     * Master switch: when false, each simulate method returns null or delegates to the matching
     * LogUploader call.
     */
    private static boolean sTestMode = false;
    /**
     * Read by determineUploadResult and by simulateNetworkCheck, where only NETWORK_ERROR reports
     * the network as down.
     */
    private static TestScenario sTestScenario = TestScenario.SUCCESS;
    /**
     * Milliseconds the simulated upload sleeps before deciding its result; the timeout variant
     * caps it at timeoutMs - 100.
     */
    private static int sSimulatedDelayMs = 1000;
    private static final String TAG = "LogUploaderTestSimulator";
    /**
     * Probability in the range 0 to 1, used only by the RANDOM scenario.
     */
    private static float sSuccessRate = 0.8f;

    /**
     * 测试场景
     */
    public enum TestScenario {
        SUCCESS,           // 总是成功
        FAILURE,           // 总是失败
        /**
         * Here TIMEOUT only yields a false result, the same as FAILURE; it does not lengthen the
         * simulated delay.
         */
        TIMEOUT,
        NETWORK_ERROR,     // 网络错误
        RANDOM             // 随机结果
    }

    /**
     * 模拟上传结果
     */
    private static boolean determineUploadResult() {
        // Maps the current scenario to a pass or fail; all three failing scenarios produce the
        // same false, so callers cannot tell them apart.
        switch (sTestScenario) {
            case SUCCESS:
                return true;
            case FAILURE:
                return false;
            case TIMEOUT:
                return false;
            case NETWORK_ERROR:
                return false;
            case RANDOM:
                // nextFloat is in [0,1), so a rate of 0.8 passes about 80% of calls, 1.0 always
                // passes and 0.0 never does.
                return new Random().nextFloat() < sSuccessRate;
            default:
                return true;
        }
    }

    /**
     * 禁用测试模式
     */
    public static void disableTestMode() {
        sTestMode = false;
        // Keeps UploadLogger's verbose logging in step with the simulator's mode.
        UploadLogger.disableTestMode();
        LogHelper.print(TAG, "测试模式已禁用");
    }

    /**
     * 启用测试模式
     */
    public static void enableTestMode() {
        sTestMode = true;
        UploadLogger.enableTestMode();
        LogHelper.print(TAG, "测试模式已启用");
    }

    /**
     * 获取测试配置信息
     */
    public static String getTestConfigInfo() {
        // With the defaults this yields "测试模式: false, 场景: SUCCESS, 延迟: 1000ms, 成功率: 80.0%",
        // because %% prints a literal percent sign.
        return String.format("测试模式: %s, 场景: %s, 延迟: %dms, 成功率: %.1f%%",
                sTestMode, sTestScenario, sSimulatedDelayMs, sSuccessRate * 100);
    }

    /**
     * 检查测试模式状态
     */
    public static boolean isTestMode() {
        return sTestMode;
    }

    /**
     * 重置测试配置
     */
    public static void resetTestConfig() {
        // Restores the same values the field initializers set.
        sTestMode = false;
        sTestScenario = TestScenario.SUCCESS;
        sSimulatedDelayMs = 1000;
        sSuccessRate = 0.8f;
        LogHelper.print(TAG, "测试配置已重置");
    }

    /**
     * 设置模拟延迟时间
     */
    public static void setSimulatedDelay(int delayMs) {
        sSimulatedDelayMs = delayMs;
        LogHelper.print(TAG, "模拟延迟设置为: " + delayMs + "ms");
    }

    /**
     * 设置成功率（用于随机场景）
     */
    public static void setSuccessRate(float rate) {
        // Clamps the input, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        sSuccessRate = Math.max(0f, Math.min(1f, rate));
        LogHelper.print(TAG, "成功率设置为: " + (sSuccessRate * 100) + "%");
    }

    /**
     * 设置测试场景
     */
    public static void setTestScenario(TestScenario scenario) {
        sTestScenario = scenario;
        LogHelper.print(TAG, "测试场景设置为: " + scenario);
    }

    /**
     * 模拟获取应用版本信息
     */
    public static String simulateAppVersion() {
        if (!sTestMode) {
            return null; // 真实环境不模拟
        }
        return "1.0.0-test";
    }

    /**
     * 模拟文件MD5计算
     */
    public static String simulateFileMD5(File file) {
        if (!sTestMode) {
            return null; // 真实环境不模拟
        }
        // Depends only on the file name, so same-named files in different directories get the same
        // value, and a negative hashCode gives a minus sign after the prefix.
        return "test_md5_" + file.getName().hashCode();
    }

    // ======================== 公共测试API方法 ========================

    /**
     * 模拟网络可用性检查
     */
    public static boolean simulateNetworkCheck() {
        // Outside test mode this is the real network check; in test mode the network is reported
        // as down only for NETWORK_ERROR.
        if (!sTestMode) {
            return LogUploader.isNetworkAvailable(); // 使用原方法
        }

        // 根据测试场景返回不同的网络状态
        return sTestScenario != TestScenario.NETWORK_ERROR;
    }

    /**
     * 模拟服务器地址获取
     */
    public static String simulateServerUrl() {
        if (!sTestMode) {
            return null; // 真实环境不模拟
        }
        return "http://test-server.example.com";
    }

    /**
     * 模拟获取会话ID
     */
    public static String simulateSessionId() {
        if (!sTestMode) {
            return null; // 真实环境不模拟
        }
        // Distinct only per millisecond; two calls in the same millisecond return the same ID.
        return "test_session_" + System.currentTimeMillis();
    }

    /**
     * 模拟终端标识
     */
    public static String simulateTerminalFlag(File logFile) {
        if (!sTestMode) {
            return null; // 真实环境不模拟
        }
        return "test_terminal_" + logFile.getName().hashCode();
    }

    /**
     * 模拟上传文件到Eagle服务器
     */
    public static void simulateUploadFileToEagle(String requestTag, File logFile, CrashReportBack uiCallback) {
        if (!sTestMode) {
            // 非测试模式，使用原方法
            LogUploader.uploadFileToEagle(requestTag, logFile, uiCallback);
            return;
        }

        // 测试模式下的处理
        LogHelper.print(TAG, "开始模拟上传: " + logFile.getName() + ", 级别: " + requestTag);

        // 模拟异步上传过程
        DomainLoop.executeOnCached(() -> {
            try {
                // 模拟网络延迟
                Thread.sleep(sSimulatedDelayMs);

                // 根据测试场景确定结果
                boolean success = determineUploadResult();

                if (success) {
                    LogHelper.print(TAG, "模拟上传成功: " + logFile.getName());
                    if (uiCallback != null) {
                        uiCallback.onResponse(true);
                    }
                } else {
                    LogHelper.print(TAG, "模拟上传失败: " + logFile.getName());
                    if (uiCallback != null) {
                        // Every failing scenario reports code 1006, whatever the scenario was.
                        uiCallback.onError(new RuntimeException("模拟网络错误"), 1006);
                    }
                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag that the sleep cleared, before reporting code 9999.
                Thread.currentThread().interrupt();
                LogHelper.print(TAG, "模拟上传被中断: " + logFile.getName());
                if (uiCallback != null) {
                    uiCallback.onError(e, 9999);
                }
            } catch (Exception e) {
                LogHelper.print(TAG, "模拟上传异常: " + e.getMessage());
                if (uiCallback != null) {
                    uiCallback.onError(e, 9999);
                }
            }
        });
    }

    /**
     * 模拟带超时的上传操作
     */
    public static LogUploader.UploadResult simulateUploadWithTimeout(String requestTag, File logFile,
            CrashReportBack uiCallback, int timeoutMs, String sessionID) {
        if (!sTestMode) {
            return LogUploader.uploadWithTimeout(requestTag, logFile, uiCallback, timeoutMs, sessionID);
        }

        LogHelper.print(TAG, "开始模拟带超时上传: " + logFile.getName() + ", 超时: " + timeoutMs + "ms");

        // Shared between the worker and the polling caller; the one-slot array lets the lambda
        // store a message, because captured locals must be effectively final.
        AtomicBoolean operationCompleted = new AtomicBoolean(false);
        AtomicBoolean uploadSuccess = new AtomicBoolean(false);
        String[] errorMessage = new String[1];
        try {
            // 模拟上传过程
            DomainLoop.executeOnCached(() -> {
                // The sleep is capped so the worker normally ends before the wait does; for
                // example, a delay of 1000 and a timeout of 500 give a 400 ms sleep.
                try {
                    // 模拟网络延迟
                    Thread.sleep(Math.min(sSimulatedDelayMs, timeoutMs - 100));

                    // 根据测试场景确定结果
                    boolean success = determineUploadResult();
                    uploadSuccess.set(success);

                    if (!success) {
                        errorMessage[0] = "模拟服务返回失败";
                    }

                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    errorMessage[0] = "模拟上传被中断";
                } catch (Exception e) {
                    errorMessage[0] = "模拟上传异常: " + e.getMessage();
                } finally {
                    // Set in finally, so the poll loop stops early even when the worker throws.
                    operationCompleted.set(true);
                }
            });

            // 等待完成或超时
            long startTime = System.currentTimeMillis();
            // Polls every 50 ms until the worker finishes or timeoutMs passes; the worker is not
            // cancelled if time runs out.
            while (!operationCompleted.get() &&
                    (System.currentTimeMillis() - startTime) < timeoutMs) {
                Thread.sleep(50);
            }

            // Codes: 1002 for no completion within the wait, 0 for success, and 1003 for a
            // reported failure carrying the worker's message.
            if (!operationCompleted.get()) {
                LogHelper.print(TAG, "模拟上传超时: " + logFile.getName());
                return new LogUploader.UploadResult(false, 1002, "模拟服务响应超时");
            } else if (uploadSuccess.get()) {
                LogHelper.print(TAG, "模拟上传成功: " + logFile.getName());
                return new LogUploader.UploadResult(true, 0, null);
            } else {
                LogHelper.print(TAG, "模拟上传失败: " + logFile.getName());
                return new LogUploader.UploadResult(false, 1003, errorMessage[0]);
            }

        } catch (InterruptedException e) {
            // Catches an interrupt of the caller's own poll sleep rather than the worker's.
            Thread.currentThread().interrupt();
            return new LogUploader.UploadResult(false, 9999, "线程被中断");
        }
    }

    /**
     * 模拟获取用户信息
     */
    public static String simulateUserInfo() {
        if (!sTestMode) {
            return null; // 真实环境不模拟
        }
        return "test_user_12345";
    }
}
