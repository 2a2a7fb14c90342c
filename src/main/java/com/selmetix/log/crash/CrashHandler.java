/*
 * Installs itself as the default uncaught-exception handler and turns each crash into a text
 * report in the crash folder under the cache directory. That folder, together with a Log.zip of
 * the WLog2 log directory, is then zipped into one crash archive, and archives can be uploaded
 * through CrashReportService. The uncaught path and reportException run the same background
 * pipeline: collect package and Build data into infos, write the report, prune old files, zip, and
 * store the archive's MD5 with any matched terminal flag in LiteCache. Ignore rules and terminal
 * flags are registered beforehand and read under locks while a crash is handled. After a real
 * crash the app exits through the previous handler, unless a dialog is enabled.
 */
package com.selmetix.log.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;
import com.selmetix.log.log2.WLog2;

import app.bootstrap.WindApp;
import app.common.Filter2;
import app.ui.dialog.DialogBuilder;
import app.crash.handler.DeleteFileCallback;
import app.crash.handler.DeleteThenCallback;
import app.crash.handler.ExitClickListener;
import app.crash.handler.LooperRunnable;
import app.login.server.SiteManager;
import h.m.s.util.CommonUtil2;
import app.support.DomainLoop;
import app.support.LiteCache;
import app.support.ResourceHelper;
import app.support.ValueParser;
import app.support.DateFormatter;
import app.config.ScreenController;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import wind.deposit.R;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final String CRASH_ZIP_INFO = "crashZipInfo";
    /**
     * Package and Build details from collectDeviceInfo; keys are overwritten on each call, and
     * every entry goes into each report as a key=value line.
     */
    private final Map<String, String> infos = new HashMap<>();
    private static final String LOG_FILE_PRE = "crash-";
    private static final String LOG_FILE_SUFFIX = ".log";
    /**
     * parserFileNameMills parses names with this same formatter, so report names and seven-day
     * pruning depend on this one pattern.
     */
    private final DateFormat formatter = DateFormatter.getInstance().getFormat("yyyyMMdd-HHmmss");
    /**
     * Handler that was the default before this one was installed; exitApp and the ignored path
     * pass the crash on to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created when the class loads, so initializedTime and the constructor's main-thread post date
     * from first use of CrashHandler.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * Substrings searched in the text of a throwable's own stack frames; a hit marks it ignored.
     * Guarded by this.
     */
    private final ArrayList<String> mIgnoredStackTraces = new ArrayList<>();
    private final ArrayList<Filter2<Throwable>> mIgnoredFilters = new ArrayList<>();
    /**
     * Maps a substring of the trace text to the value saveCrashInfo2File returns on a match;
     * guarded by locking the map itself.
     */
    private final HashMap<String, String> crashTerminalMap = new HashMap<>();
    private final long initializedTime = SystemClock.elapsedRealtime();
    /**
     * Milliseconds after initializedTime during which no throwable counts as ignored; zero lets
     * ignore rules apply at once.
     */
    private long ignoreDelay = 0;
    private boolean enableCrashDialog = false;
    private DialogBuilder builder;
    private String reportCrashName = "";
    /**
     * Crash directory found by the last report run, or null when it was absent.
     */
    public File file;
    /**
     * Archive path from the last uncaught crash that produced one; reportException does not update
     * it.
     */
    public String zipFilePath;
    private int index = 0;

    private CrashHandler() {
        // Queues a LooperRunnable on the main thread, so it runs after the main thread's current
        // message, not inside this constructor.
        new Handler(Looper.getMainLooper()).post(new LooperRunnable(this));
    }

    public static void clearCrashFiles() {
        // The crash directory is deleted only while external storage reports MEDIA_MOUNTED;
        // otherwise its files stay.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = CrashHandler.getCrashFilePath();
            if (TextUtils.isEmpty(path)) {
                path = CommonUtil2.getCacheDirectory() + "/crash/";
            }
            File dirFile = new File(path);
            CommonUtil2.deleteRecursively(dirFile);
        }
    }

    public static void clearCrashZipFile() {
        String path = CrashHandler.getCrashZipFilePath();
        if (TextUtils.isEmpty(path)) {
            path = CommonUtil2.getCacheDirectory() + getCrashFileName();
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 清除 defaultUncaughtExceptionHandler ,防止循环处理
     */
    public static void clearUncaughtExceptionHandler() {
        // The replacement only logs the message: it writes no report and never calls exitApp.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                LogHelper.print(" 当前为 clearUncaughtExceptionHandler 未处理的异常 = " + ex.getMessage());
            }
        });
    }

    /**
     * 检测是否有 crash 文件
     */
    public static File crashFileExits() {
        // Callers treat null, meaning no directory or no mounted storage, as nothing to prune or
        // zip.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = CrashHandler.getCrashFilePath();
            if (TextUtils.isEmpty(path)) {
                path = CommonUtil2.getCacheDirectory() + "/crash";
            }
            File dirFile = new File(path);
            if (dirFile.exists()) {
                return dirFile;
            }
        }
        return null;
    }

    public final void exitApp(Thread thread, Throwable ex) {
        // The previous handler runs first; AppUtils.exitApp is reached only if that handler
        // returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
        AppUtils.exitApp();
    }

    private static String getCrashFileName() {
        // The name depends on the login type, and its leading slash lets callers append it
        // straight to the cache directory path.
        if (SiteManager.instance.isLoginTypeOne()) {
            return "/testCrash.zip";
        }
        return "/crash.zip";
    }

    public static String getCrashFilePath() {
        return CommonUtil2.getCacheDirectory() + "/crash";
    }

    public static String getCrashZipFilePath() {
        return CommonUtil2.getCacheDirectory() + getCrashFileName();
    }

    /**
     * Builds the context block: top activity class, the ICrashParamsProvider code and collected
     * info when that component exists, the first visible fragment, then a content view-tree dump.
     * With no top activity it returns an empty string. Any exception stops the build, and the text
     * appended so far is returned.
     */
    private String getCurrTopActInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                return "";
            }
            sb.append(topActivity.getClass().getName());
            sb.append("\n");
            ICrashParamsProvider component = WindApp.getComponent(ICrashParamsProvider.class);
            if (component != null) {
                sb.append(component.getWindCode(topActivity));
                sb.append("\n");
                sb.append(component.getCollectInfo());
                sb.append("\n");
            }
            if (topActivity instanceof FragmentActivity) {
                List<Fragment> curFragments = ((FragmentActivity) topActivity).getSupportFragmentManager().getFragments();
                // Only the first fragment that is both added and visible is recorded.
                for (int i = 0; i < curFragments.size(); i++) {
                    Fragment curFragment = curFragments.get(i);
                    if (curFragment != null && curFragment.isAdded() && curFragment.isVisible()) {
                        sb.append(curFragment.getClass().getName());
                        sb.append("\n");
                        break;
                    }
                }
                CommonUtil2.dumpViewTree(((FragmentActivity) topActivity).findViewById(android.R.id.content), true, true, sb, "");
                sb.append("\n");
                LogHelper.print("dump", sb.toString());
            }
        } catch (Exception ex) {
        }
        return sb.toString();
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private boolean isIgnored(Throwable ex) {
        // Inside the start-up window nothing is ignored: with ignoreDelay 5000, a crash 3000 ms
        // after initializedTime is fully reported, while one at 6000 ms goes through the rules.
        if (SystemClock.elapsedRealtime() - initializedTime < ignoreDelay) {
            return false;
        } else {
            synchronized (this) {
                try {
                    // Filters are tried before substrings; a match on either writes the trace to
                    // the reportCrash log before returning true.
                    for (Filter2<Throwable> filter : mIgnoredFilters) {
                        if (filter.matches(ex)) {
                            printThrowableToLocal(ex);
                            return true;
                        }
                    }
                    // Only this throwable's frames are joined, as [class.method(file:line), ...],
                    // so entries match class and method names there, not the message or the
                    // causes' frames.
                    String stackTrace = Arrays.toString(ex.getStackTrace());
                    for (String ignoredTrace : mIgnoredStackTraces) {
                        if (ValueParser.contains(stackTrace, ignoredTrace, false)) {
                            printThrowableToLocal(ex);
                            return true;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * True when both values are empty, or when either contains the pattern by ValueParser.contains
     * with its flag set to true; errors give false.
     */
    public static boolean matchRegex(String value, String value2, String regex) {
        try {
            if (TextUtils.isEmpty(value) && TextUtils.isEmpty(value2)) {
                return true;
            }
            if (ValueParser.contains(value, regex, true) || ValueParser.contains(value2, regex, true)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private long parserFileNameMills(String fileName) {
        try {
            // Names must look like crash-yyyyMMdd-HHmmss.log: the 6-character prefix and
            // 4-character suffix are cut off and the middle is parsed. Any other name, or a middle
            // that fails to parse, gives 0.
            if (!fileName.startsWith(LOG_FILE_PRE) || !fileName.endsWith(LOG_FILE_SUFFIX)) {
                return 0;
            }
            return formatter.parse(fileName.substring(LOG_FILE_PRE.length(), fileName.length() - LOG_FILE_SUFFIX.length()))
                    .getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String printException(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // Each cause is printed again as its own full trace after the main trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return stringWriter.toString();
    }

    private void printThrowableToLocal(Throwable ex) {
        Logger.getInstance().writeLog("reportCrash", printException(ex));
    }

    /**
     * 移除过期的 crash 日志
     *
     * @return 目录不存在或已清空时为 true
     */
    private boolean rmOutDateCrashLog(File file) {
        boolean isEmpty = true;
        if (!file.exists()) {
            return true;
        }
        try {
            // A path that is not a directory makes listFiles return null; the resulting exception
            // is swallowed and true is returned.
            for (File f : file.listFiles()) {
                // A name that parses to 0 makes diff the full current epoch time, so files not
                // named by the report pattern, such as Log.zip, are deleted on every pass. Reports
                // older than 604,800,000 ms (seven days) are deleted as well.
                long diff = System.currentTimeMillis() - parserFileNameMills(f.getName());
                if (diff > 7 * 24 * 60 * 60 * 1000L) {
                    f.delete();
                }
            }
            // Anything left after pruning makes the directory non-empty, and only then do callers
            // zip it.
            if (file.listFiles().length != 0) {
                isEmpty = false;
            }
        } catch (Exception e) {
        }
        return isEmpty;
    }

    /**
     * 以 zip 文件的 MD5 为键保存崩溃信息
     */
    private void safeCrashZipInfo(String zipFilePath, String crashInfo) {
        // crashInfo is the terminal-flag value from saveCrashInfo2File; with no matched flag it is
        // empty and nothing is stored.
        if (TextUtils.isEmpty(crashInfo)) {
            return;
        }
        if (!TextUtils.isEmpty(zipFilePath)) {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                String md5 = EncryptUtils.encryptMD5File2String(zipFile);
                // A new single-entry object replaces the stored one, so only the newest archive's
                // MD5 and flag value are kept.
                JSONObject zipJs = new JSONObject();
                zipJs.put(md5, crashInfo);
                LiteCache.putString(CRASH_ZIP_INFO, zipJs.toJSONString());
            }
        }
    }

    private String saveCrashInfo2File(Throwable ex) {
        // The crash prefix matches LOG_FILE_PRE, which lets pruning read the timestamp back from
        // the name.
        return saveCrashInfo2File(ex, "crash");
    }

    private void setReportCrashName(String reportCrashName) {
        // An empty name is ignored and the earlier value stays.
        if (!TextUtils.isEmpty(reportCrashName)) {
            this.reportCrashName = reportCrashName;
        }
    }

    public static String zipCrashLogs(File file) {
        // The one-argument form deletes the crash directory after a successful zip.
        return zipCrashLogs(true, file);
    }

    /**
     * 先删除,再添加
     */
    private static File zipLogToCrashDir(File crashDir, File logFile) {
        try {
            // The fixed name means each call replaces the previous Log.zip in that directory.
            File zipFile = new File(crashDir, "Log.zip");
            if (zipFile.exists()) {
                FileUtils.delete(zipFile);
            }
            // Null means zipping failed or threw, and callers then skip their upload.
            if (ZipUtils.zipFile(logFile, zipFile)) {
                return zipFile;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 添加崩溃终端标记
     */
    public void addCrashTerminalFlag(String name, String desc) {
        synchronized (crashTerminalMap) {
            // A repeated name replaces the earlier description.
            crashTerminalMap.put(name, desc);
        }
    }

    /**
     * 添加忽略的异常类型对象
     */
    public void addIgnoredExClass(Class<?> cl) {
        synchronized (this) {
            // Only the class name is stored, so a throwable is ignored when that name appears in
            // one of its frames.
            mIgnoredStackTraces.add(cl.getName());
        }
    }

    /**
     * 添加忽略的异常类型对象
     */
    public void addIgnoredExClasses(List<Class<?>> classList) {
        synchronized (this) {
            for (Class<?> cl : classList) {
                mIgnoredStackTraces.add(cl.getName());
            }
        }
    }

    /**
     * 添加忽略的异常类名
     * 如果 stackTrace 包含，则忽略收集错误信息
     */
    public void addIgnoredExStackTrace(String stackTrace) {
        synchronized (this) {
            mIgnoredStackTraces.add(stackTrace);
        }
    }

    /**
     * 添加忽略的异常类名
     * 如果 stackTrace 包含，则忽略收集错误信息
     */
    public void addIgnoredExStackTraces(List<String> stackTraceList) {
        synchronized (this) {
            mIgnoredStackTraces.addAll(stackTraceList);
        }
    }

    /**
     * 增加过滤器
     */
    public void addIgnoredFilter(Filter2<Throwable> filter) {
        synchronized (this) {
            // The check uses equals, so an equal filter is added only once.
            if (!mIgnoredFilters.contains(filter)) {
                mIgnoredFilters.add(filter);
            }
        }
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is recorded as the text null rather than left out.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
                // Throws when no config is set. The catch below then skips sid and package, but
                // Build fields are still collected.
                Objects.requireNonNull((ScreenController) WindApp.getConfig());
                String sid = ResourceUtils.readAssets2String("sid");
                if (sid != null) {
                    infos.put("sid", sid);
                }
                infos.put("package", pi.packageName);
            }
        } catch (Exception e) {
            LogHelper.print(TAG, "an error occured when collect package info" + e);
        }
        // Each declared field of Build is read as a static; one whose value is null or unreadable
        // fails alone, and the others are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                LogHelper.print(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                LogHelper.print(TAG, "an error occured when collect crash info" + e);
            }
        }
    }

    /**
     * 是否包含指定的过滤器
     */
    public boolean contains(Class<?> cl) {
        synchronized (this) {
            for (int i = 0; i < mIgnoredFilters.size(); i++) {
                // Exact runtime classes are compared, so a subclass of cl does not count.
                if (mIgnoredFilters.get(i).getClass() == cl) {
                    return true;
                }
            }
            return false;
        }
    }

    public String getReportCrashName() {
        return reportCrashName;
    }

    /**
     * 删除指定的过虑过器
     */
    public void removeIgnoredFilter(Class<?> cl) {
        synchronized (this) {
            for (int i = 0; i < mIgnoredFilters.size(); i++) {
                Filter2<Throwable> filter = mIgnoredFilters.get(i);
                if (filter.getClass() == cl) {
                    // Only the first filter of that class is removed.
                    mIgnoredFilters.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 在后台保存异常信息, 并压缩 crash 日志
     */
    public void reportException(Throwable ex) {
        // Same pipeline as an uncaught crash, but on DomainLoop's executor, without the forced log
        // flush and without exiting; the archive path stays local.
        DomainLoop.executeOnCpu(() -> {
            collectDeviceInfo(WindApp.getApplication());
            //收集异常信息
            String crashInfo = saveCrashInfo2File(ex);
            file = crashFileExits();
            if (file != null) {
                boolean isEmpty = rmOutDateCrashLog(file);
                // Zipping is skipped when pruning left the directory empty, for example after a
                // failed report write.
                if (!isEmpty) {
                    String zipPath = zipCrashLogs(file);
                    safeCrashZipInfo(zipPath, crashInfo);
                }
            }
        });
    }

    public void reportToServer(String title, File zipFile, CrashReportBack back) {
        DomainLoop.executeOnCpu(() -> {
            // A missing file ends the task quietly, and back is never called.
            if (!zipFile.exists()) {
                return;
            }
            // Log.zip is written beside zipFile and wraps it; that wrapper is what gets uploaded,
            // together with a DeleteThenCallback holding it and back.
            File zf = zipLogToCrashDir(zipFile.getParentFile(), zipFile);
            if (zf != null) {
                CrashReportService.uploadFileToEagle(title, zf, new DeleteThenCallback(zf, back));
            }
        });
    }

    public void reportWLogToServer() {
        DomainLoop.executeOnCpu(() -> {
            File zipFile = WLog2.getLogTopDir(WindApp.getApplication());
            // The WLog2 top directory is zipped into Log.zip in its parent, and that zip is
            // uploaded.
            zipFile = zipLogToCrashDir(zipFile.getParentFile(), zipFile);
            if (zipFile != null) {
                CrashReportService.uploadInfoFile(zipFile, new DeleteFileCallback(zipFile));
            }
        });
    }

    /**
     * 设置 异常是否需要弹窗
     */
    public void setEnableCrashDialog(boolean enableCrashDialog, DialogBuilder builder) {
        // With enableCrashDialog false, a crash exits right after the report; a null builder is
        // looked up from WindApp when the crash happens.
        this.enableCrashDialog = enableCrashDialog;
        this.builder = builder;
    }

    /**
     * 设置忽略其它组件发生异常后的初始化延时
     */
    public void setIgnoreDelay(long delaySelf) {
        // Milliseconds on the elapsedRealtime clock, counted from initializedTime; see isIgnored.
        ignoreDelay = delaySelf;
    }

    /**
     * 记录当前默认的异常处理器, 并将自身设置为默认处理器
     */
    public void setRealDefaultUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // When this is already the default, the recorded handler is kept. A first call stores the
        // system handler S; a second call sees this as the default and keeps S.
        if (mDefaultHandler == null || defaultHandler != this) {
            mDefaultHandler = defaultHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 测试用: 上传日志后按序号另存
     */
    public void testReportWLogToServer() {
        DomainLoop.executeOnCpu(() -> {
            File logTopDir = WLog2.getLogTopDir(WindApp.getApplication());
            File zipFile = zipLogToCrashDir(logTopDir.getParentFile(), logTopDir);
            if (zipFile != null) {
                CrashReportService.uploadInfoFile(zipFile, success -> {
                    // The counter rises once per callback, so copies are named Log_1.zip,
                    // Log_2.zip and so on in the log directory's parent.
                    index++;
                    File newF = new File(logTopDir.getParentFile(), "Log_" + index + ".zip");
                    FileUtils.move(zipFile, newF);
                    FileUtils.delete(zipFile);
                });
            }
        });
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // An ignored throwable gets no report and goes straight to the previous handler; with no
        // previous handler the method just returns.
        if (isIgnored(ex)) {
            if (mDefaultHandler != null) {
                // 线程名追加 12 位随机字母数字后缀
                Random random = new Random();
                StringBuilder suffix = new StringBuilder(12);
                for (int i = 0; i < 12; i++) {
                    suffix.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(62)));
                }
                thread.setName(thread.getName() + "_" + suffix);
                mDefaultHandler.uncaughtException(thread, ex);
            }
            return;
        }
        if (WindApp.isDebugMode()) {
            LogHelper.e("error", printException(ex));
        }
        // The report runs on ThreadUtils' single-thread executor and uncaughtException returns at
        // once; exiting happens only in onSuccess, after the report work.
        ThreadUtils.SimpleTask<Boolean> task = new ThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() {
                try {
                    collectDeviceInfo(WindApp.getApplication());
                    //收集异常信息
                    String crashInfo = saveCrashInfo2File(ex);
                    file = crashFileExits();
                    // A null directory skips pruning; otherwise zipping follows only if pruning
                    // left files.
                    if (file != null && !rmOutDateCrashLog(file)) {
                        zipFilePath = zipCrashLogs(file);
                        safeCrashZipInfo(zipFilePath, crashInfo);
                    }
                    WLog2.notifyAppWillExitSync();//强制写入日志到磁盘
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (!enableCrashDialog) {
                    exitApp(thread, ex);
                    return;
                }
                try {
                    Activity topActivity = ActivityUtils.getTopActivity();
                    // A builder passed to setEnableCrashDialog takes precedence; otherwise the
                    // component is looked up and cached in the field.
                    if (builder == null) {
                        builder = WindApp.getComponent(DialogBuilder.class);
                    }
                    // With no activity to host the dialog, or no builder, the app exits as if the
                    // dialog were off.
                    if (topActivity == null || builder == null) {
                        exitApp(thread, ex);
                    } else {
                        builder.setContext(topActivity);
                        builder.setTitle(ResourceHelper.getResString(R.string.tips));
                        builder.setMessage(ResourceHelper.getResString(R.string.sorry_to_quit));
                        builder.setCanceledOnTouchOutside(false);
                        // The positive button's listener is given this handler, the thread and the
                        // throwable.
                        builder.setPositiveButton(ResourceHelper.getResString(R.string.pickerview_submit), new ExitClickListener(CrashHandler.this, thread, ex));
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exitApp(thread, ex);
                }
            }
        };
        HandlerThread handlerThread = DomainLoop.thread;
        ThreadUtils.executeBySingle(task);
    }

    /**
     * 保存错误信息到文件中
     *
     * @param crashType 日志文件名前缀
     * @return 匹配到的崩溃终端标记值, 否则为空串
     */
    private String saveCrashInfo2File(Throwable ex, String crashType) {
        String generateInfo;
        StringBuilder sb = new StringBuilder();
        try {
            // reportException reaches here without the check in uncaughtException; an ignored
            // throwable writes no file and returns an empty string.
            if (isIgnored(ex)) {
                return "";
            }
            WindApp.getApplication();
            sb.append(CommonUtil2.getAppNameVersion());
            sb.append("Crash日志");
            sb.append("\n");
            sb.append(CommonUtil2.buildEmailBody(WindApp.getApplication(), false));
            sb.append("\n\n");
            // HashMap order, so the key=value lines appear in no fixed order.
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append("=").append(value).append("\n");
            }
            sb.append(getCurrTopActInfo());
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        // generateInfo holds only the traces, and terminal flags are matched against it, not
        // against the header.
        generateInfo = writer.toString();
        sb.append(generateInfo);
        String fileName;
        try {
            // Timestamps have one-second resolution, so two reports in the same second get the
            // same path.
            fileName = crashType + "-" + formatter.format(new Date()) + LOG_FILE_SUFFIX;
            FileIOUtils.writeFileFromString(getCrashFilePath() + "/" + fileName, sb.toString());
            Logger.getInstance().saveThrowableLog(sb.toString());
            synchronized (crashTerminalMap) {
                // The first key found in the trace text decides the result; with several matches
                // the winner follows HashMap order.
                for (Map.Entry<String, String> entry : crashTerminalMap.entrySet()) {
                    if (ValueParser.contains(generateInfo, entry.getKey(), false)) {
                        return entry.getValue();
                    }
                }
            }
        } catch (Exception ex1) {
            LogHelper.print(TAG, "an error occured while writing file..." + ex1);
        }
        return "";
    }

    /**
     * zip 文件
     *
     * @param file       需要压缩的文件
     * @param resZipFile zip 文件名, 位于缓存目录下
     * @return zip 文件路径, 失败为 null
     */
    public static String zipCrashLogs(File file, String resZipFile) {
        // Zips file into the cache directory under resZipFile, replacing any old archive.
        // IOException or OutOfMemoryError gives null. On success clearCrashFiles runs whichever
        // file was zipped, so the crash directory is removed.
        if (file != null && file.exists()) {
            String targetPath = CommonUtil2.getCacheDirectory() + "/" + resZipFile;
            File crashZipFile = new File(targetPath);
            if (crashZipFile.exists()) {
                crashZipFile.delete();
            }
            try {
                crashZipFile.createNewFile();
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                CommonUtil2.zipFiles(files, crashZipFile);
            } catch (IOException | OutOfMemoryError e) {
                targetPath = null;
            }
            if (targetPath != null) {
                CrashHandler.clearCrashFiles();//清除日志文件; 压缩成功则删除
            }
            return targetPath;
        }
        return null;
    }

    /**
     * zip 日志file 文件
     *
     * @param clearAfter 压缩成功后是否清除日志文件
     * @param file       需要压缩的文件
     * @return zip 文件路径, 失败为 null
     */
    public static String zipCrashLogs(boolean clearAfter, File file) {
        if (file != null && file.exists()) {
            String targetPath = CommonUtil2.getCacheDirectory() + CrashHandler.getCrashFileName();
            // Before archiving, the WLog2 directory is zipped into Log.zip inside the crash
            // directory so the archive carries both; a failure there is ignored and the crash logs
            // are still zipped.
            File wlog = WLog2.getLogTopDir(WindApp.getApplication());
            zipLogToCrashDir(file, wlog);
            File crashZipFile = new File(targetPath);
            if (crashZipFile.exists()) {
                crashZipFile.delete();
            }
            try {
                crashZipFile.createNewFile();
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                CommonUtil2.zipFiles(files, crashZipFile);
            } catch (IOException | OutOfMemoryError e) {
                targetPath = null;
            }
            // With clearAfter false, the crash directory and its Log.zip survive a successful zip.
            if (targetPath != null && clearAfter) {
                CrashHandler.clearCrashFiles();//清除日志文件; 压缩成功则删除
            }
            return targetPath;
        }
        return null;
    }
}
