/*
 * Decides whether the crash zip at CrashHandler's path is uploaded, discarded or kept, and posts
 * it to a randomly picked crash-report server. onHandleIntent throttles calls. doCrashZipCheck
 * then runs the existence, network and build checks on the intent thread and moves the size, age
 * and switch checks to DomainLoop's CPU executor. uploadFileToEagle builds the request headers,
 * posts the file synchronously and reports the HTTP outcome through CrashReportBack. This
 * service's onResponse deletes the zip only on true. The static upload helpers also accept another
 * caller's callback and level.
 */
package com.selmetix.log.crash;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.utils.ExceptionUtils;

import app.bootstrap.WindApp;
import app.config.AppSettings;
import app.config.ScreenController;
import app.sky2.ServerList;
import app.login.server.SiteManager;
import h.m.s.util.CommonUtil2;
import app.support.AssetConfig;
import app.support.DomainLoop;
import app.support.LiteCache;
import app.support.PreferenceStore;
import app.support.device.DeviceInfo;
import app.httplog.HttpClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IntentService that checks the single crash zip named by CrashHandler and uploads it. A
 * successful upload reported through onResponse deletes the zip; a failed one keeps it for a later
 * intent.
 */
public class CrashReportService extends IntentService implements CrashReportBack {
    /**
     * Base used for the text form of the MD5 digest in getFileMD5.
     */
    private static final int RADIX = 36;
    private static final String PARAM_TERM_TYPE = "wind.terminaltype";
    private static final String PARAM_MODU_TYPE = "wind.moduletype";
    private static final String PARAM_SESSION = "wind.session";
    private static final String PARAM_ACCOUNT = "wind.account";
    private static final String PARAM_FILE_MD5 = "wind.md5";
    private static final String PARAM_FILE_NAME = "wind.filename";
    private static final String WIND_LEVEL = "wind.level";
    private static final String PARAM_WIND_SESSION = "windsessionid";
    private static final String PARAM_VERSION = "wind.version";
    public static final String TAG = CrashReportService.class.getSimpleName();
    private static final String URL_POSTFIX = "/eaglec/uploadDumpFile";
    /**
     * Upper size bound, 300 * 1024 = 307200 bytes; a larger zip is deleted without being sent.
     */
    private static final long MAX_VAL_CRASH_ZIP_FILE = 300 * 1024L;
    /**
     * Maximum age, 7 days = 604800000 ms, measured from the zip's last-modified time.
     */
    public static final long MAX_MILLS_CRASH_ZIP_KEEP = 7 * 24 * 60 * 60 * 1000L;
    private static final long MINI_MILLS_INTERVAL = 8000L;
    /**
     * Static, so the throttle spans every instance of the service; it is set only after a check
     * returns without an exception.
     */
    private static long lastActionMills = 0L;

    private static final String HASH_ALGORITHM = "MD5";

    public CrashReportService() {
        super("CrashReportService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Drops intents that arrive within 8 s of the last completed check: after a check at t=0,
        // an intent at t=5000 is ignored and one at t=9000 runs. The timestamp marks when the
        // check returned, not when an asynchronous upload ended.
        if ((System.currentTimeMillis() - lastActionMills) < MINI_MILLS_INTERVAL) {
            return;
        }
        try {
            doCrashZipCheck();
            lastActionMills = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the crash zip; reached for debug or disabled reporting and after any positive
     * onResponse.
     */
    private void	cacheDebugCrash()  {
        File sFile = getCrashZipFilePath();
        removeCrashZipFile(sFile);
    }

    private void removeCrashZipFile(File file) {
        // A failed delete is only logged and exceptions are swallowed, so the zip may still be
        // there at the next check.
        try {
            Boolean renameResult = FileUtils.delete(file);
            if (!renameResult) {
                LogHelper.e(TAG, "[ERROR] crash zip file rename failed");
            }
            boolean isSuccess = com.blankj.utilcode.util.FileUtils.delete(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void doCrashZipCheck() {
        boolean isDebug = AppSettings.switchLogo;
        boolean value = AssetConfig.INSTANCE.getBoolean("SystemProps.json", "crashReport", true);
        // With the crashReport property off, a toast is shown here, and the later check deletes
        // the zip without uploading it once a zip exists and the network is up.
        if (!value) {
            ToastUtils.showLong("当前版本不上报Crash");
        }
        File sFile = getCrashZipFilePath();
        if (!sFile.exists()) {
            Logger.getInstance().writeLog("reportCrash",
                    new StringBuilder().append(" No crash file at - ").append(sFile.getAbsolutePath()).toString());
            return;
        }
        // Without a network the zip is kept, even in debug builds, so a later intent can reach the
        // deletion or upload below.
        if (!DeviceInfo.isNetworkConnected()) {
            Logger.getInstance().writeLog("reportCrash", " No network for crash report ... ");
            return;
        }
        // Monkey runs, debug mode and disabled reporting discard the crash instead of uploading
        // it.
        if (AppSettings.isMonkeyTest
                || WindApp.isDebugMode() ||
                !AssetConfig.INSTANCE.getBoolean("SystemProps.json", "crashReport", true)) {
            cacheDebugCrash();
            return;
        }
        // The remaining work runs on DomainLoop's CPU executor, so onHandleIntent returns before
        // the upload finishes.
        DomainLoop.executeOnCpu(() -> {
            boolean fileCheck = CrashReportService.this.doFileCheck(sFile);
            // A zip over 307200 bytes or older than 7 days is treated as handled and deleted.
            if (!fileCheck) {
                CrashReportService.this.onResponse(true);
                return;
            }
            boolean swEc = CrashReportService.this.isEagleCFlagOn("SWITCH_EAGLECMAIN", true);
            boolean swEcTest = CrashReportService.this.isEagleCFlagOn("SWITCH_EAGLECTEST", true);
            // Because && binds tighter than ||, the upload runs when the main switch is on and a
            // site check is needed, or when the test switch is on and the login type is one. Both
            // switches default to true when unset.
            if (swEc && SiteManager.INSTANCE.needsSiteCheck() || swEcTest &&  SiteManager.INSTANCE.isLoginTypeOne())  {
                uploadCrashFile(sFile, CrashReportService.this);
            }
            // If a switch is on but its site condition fails, neither branch runs and the zip
            // stays for a later intent; with both switches off the zip is deleted.
            if (!swEcTest && !swEc) {
                CrashReportService.this.onResponse(true);
            }
        });
    }

    /**
     * Returns false when reading the length or last-modified time throws, and the caller then
     * treats the zip as one to discard.
     */
    private boolean doFileCheck(File sFile) {
        boolean result = false;
        try {
            boolean sizeCheck = sFile.length() <= MAX_VAL_CRASH_ZIP_FILE;
            long modifyTime = sFile.lastModified();
            long interval = System.currentTimeMillis() - modifyTime;
            boolean dateCheck = interval <= MAX_MILLS_CRASH_ZIP_KEEP;
            result = sizeCheck && dateCheck;
        } catch (Exception ignored) {
        }
        return result;
    }

    private File getCrashZipFilePath() {
        String crashZipFilePath = CrashHandler.getCrashZipFilePath();
        return new File(crashZipFilePath);
    }

    /**
     * Callback for uploads started by this service: true deletes the zip, false keeps it so a
     * later intent retries.
     */
    @Override
    public void onResponse(boolean ok) {
        if (ok) {
            cacheDebugCrash();
        }
    }

    /**
     * Reads the flag from the shared PreferenceStore preferences and returns defValue when the key
     * is absent.
     */
    private boolean isEagleCFlagOn(String key, boolean defValue) {
        SharedPreferences prefs = PreferenceStore.getInstance().prefs;
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Returns the MD5 of the whole file as base-36 text of the digest's absolute value, with the
     * digest read as a signed BigInteger, so the result is not the usual hex string. Returns null
     * on any exception or OutOfMemoryError.
     */
    private static String getFileMD5(String file) {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // The buffer is sized from available() and filled with a single read call.
            byte[] bufferBytes = new byte[fileInputStream.available()];
            fileInputStream.read(bufferBytes);
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(bufferBytes);
            BigInteger bi = new BigInteger(messageDigest.digest());
            return bi.abs().toString(RADIX);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the terminal flag stored for this file in the cached crashZipInfo JSON, keyed by the
     * file's EncryptUtils MD5 string. Falls back to "WMT.M.Android" when there is no JSON, no hash
     * or no entry. controller is only null-checked.
     */
    private static String getTerminalFlag(ScreenController controller, File csvFile) {
        Objects.requireNonNull(controller);

        String defValue = "WMT.M.Android";
        JSONObject crashZipInfo = CommonUtil2.parseJsonObject(LiteCache.getString("crashZipInfo"));
        if (crashZipInfo != null) {
            String md5 = EncryptUtils.encryptMD5File2String(csvFile);
            if (!TextUtils.isEmpty(md5)) {
                String s = crashZipInfo.getString(md5);
                if (!TextUtils.isEmpty(s)) {
                    defValue = s;
                }
            }
        }

        return defValue;
    }

    /**
     * Prefers the crash name set on CrashHandler; otherwise joins login name and user id, so login
     * "demo" with id "7" gives "demo_7".
     */
    private static String getUserInfo() {
        String account = "";

        if (!TextUtils.isEmpty(CrashHandler.getInstance().getReportCrashName()))
            account = CrashHandler.getInstance().getReportCrashName();
        else
            account = SkyProcessor.SingletonHolder.instance.getLoginName() + "_" + SkyProcessor.SingletonHolder.instance.getUserId();
        return account;
    }

    /**
     * The four wrappers pass the level strings fatal, error, warn and info to uploadFileToEagle.
     */
    public static void uploadCrashFile(File csvFile, CrashReportBack callback) {
        uploadFileToEagle("fatal", csvFile, callback);
    }

    public static void uploadErrorFile(File csvFile, CrashReportBack callback) {
        uploadFileToEagle("error", csvFile, callback);
    }

    /**
     * Posts csvFile with the given level header and blocks on the HTTP call, so it must run off
     * the main thread. The callback gets false for a missing server address or hash and the
     * response's isSuccessful result otherwise. It is not called when an exception is thrown,
     * which is only logged.
     */
    public static void uploadFileToEagle(String level, File csvFile, CrashReportBack callback) {
        try {
            // A null or empty address ends the upload early with a false callback.
            String domain = ServerList.getInstance().pickRandomAddress(ServerList.eagleCServerName);
            if (domain == null || domain.equals("")) {
                Logger.getInstance().writeLog("crash", "未获取crash上报地址");
                if (callback != null) {
                    callback.onResponse(false);
                }
                return;
            }
            String url = domain + URL_POSTFIX;
            String currTerminalFlag = getTerminalFlag(WindApp.getConfig(), csvFile);
            String fileName = csvFile.getName();
            String sessionId = SkyProcessor.SingletonHolder.instance.getAppKey();
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = "unknown";
            }
            Request.Builder builder = new Request.Builder();
            // The same terminal flag fills both the terminal and module type headers, and the
            // session value fills both session headers.
            builder.addHeader(PARAM_TERM_TYPE, currTerminalFlag);
            builder.addHeader(PARAM_MODU_TYPE, currTerminalFlag);
            builder.addHeader(PARAM_SESSION, sessionId);
            builder.addHeader(PARAM_WIND_SESSION, sessionId);
            builder.addHeader(PARAM_ACCOUNT, getUserInfo());
            builder.addHeader(PARAM_FILE_NAME, fileName);
            // The hash is computed before the body is built; a failure aborts with a false
            // callback.
            String md5 = getFileMD5(csvFile.getAbsolutePath());
            if (md5 == null) {
                Logger.getInstance().writeLog("crash", "MD5 获取失败，file=" + csvFile);
                if (callback != null) {
                    callback.onResponse(false);
                }
                return;
            }
            builder.addHeader(PARAM_FILE_MD5, md5);
            builder.addHeader(PARAM_VERSION, AppUtils.getAppVersionName());
            builder.addHeader(WIND_LEVEL, level);
            // The zip file is sent as the request body to domain + "/eaglec/uploadDumpFile".
            Request request = builder.url(url).post(RequestBody.create(MediaType.parse("zip/x-markdown; charset=utf-8"), csvFile)).build();
            // try-with-resources closes the response after its status has been read.
            try (Response response = HttpClientFactory.HttpClientHolder.INSTANCE.client.newCall(request).execute()) {
                boolean json = response.isSuccessful();

                Logger.getInstance().writeLog("crash", "日志上报结果=" + json + ", code=" + response.code() + ", level=" + level);
                if (callback != null) {
                    callback.onResponse(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().writeLog("crash", new StringBuilder().append("日志上报异常=")
                    .append(ExceptionUtils.toString(e, 5)).toString());
        }
    }

    public static void uploadWarningFile(File csvFile, CrashReportBack callback) {
        uploadFileToEagle("warn", csvFile, callback);
    }

    public static void uploadInfoFile(File csvFile, CrashReportBack callback) {
        uploadFileToEagle("info", csvFile, callback);
    }
}
