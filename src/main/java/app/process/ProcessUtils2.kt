/*
 * Resolves the name of the running process and caches it in CommonUtil2.savedText, so later calls
 * return that value without querying again once it is non-empty. getProcessName tries three
 * sources in turn: the API 28+ Application call, a reflective call on ActivityThread, and a scan
 * of running processes for this pid. isCurrentProcess compares a name against it, and isWebProcess
 * builds on that with its own cached flag.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.blankj.utilcode.safe.SdkSafeContext
import h.m.s.util.CommonUtil2

/**
 * @desc 获取进程信息工具
 */
object ProcessUtils2 {
    /**
     * A value of -1 means not yet checked, 0 means not the web process and 1 means it is.
     */
    var webProcessFlag = -1

    @JvmStatic
    fun isCurrentProcess(context: Context?, processName: String?): Boolean {
        if (context == null) {
            return false
        }
        var pName = processName
        // With a null name the check compares against the package name, which is the default
        // process name.
        if (pName == null) {
            pName = context.packageName
        }
        val currentName = getProcessName(context)
        return pName == currentName
    }

    // 判断是否为WEB进程
    @JvmStatic
    fun isWebProcess(context: Context): Boolean {
        // Only the first call resolves the flag, so later calls keep that answer for the life of
        // the process.
        if (webProcessFlag < 0) {
            webProcessFlag = if (isCurrentProcess(context, context.packageName + ":webProcess")) 1 else 0
        }
        return webProcessFlag == 1
    }

    @JvmStatic
    fun getProcessName(context: Context): String? {
        // This wrapped context is only used by the running-process scan at the end.
        val safeContext = SdkSafeContext.get(context).setDescription("main")
        var processName: String?
        if (!TextUtils.isEmpty(CommonUtil2.savedText)) {
            return CommonUtil2.savedText
        }
        // Application.getProcessName exists only from API 28 (P). Below that the result is null,
        // which is stored and leads on to the reflective attempt.
        processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName();
        } else null
        CommonUtil2.savedText = processName

        if (!TextUtils.isEmpty(CommonUtil2.savedText)) {
            return CommonUtil2.savedText
        }

        //method 2
        processName = null
        try {
            // currentProcessName is static, so it is invoked with a null receiver. Any failure is
            // printed and leaves processName null, which falls through to the scan.
            val loadedClass = Class.forName(
                "android.app.ActivityThread", false, Application::class.java.getClassLoader()
            )
            val declaredMethod = loadedClass.getDeclaredMethod("currentProcessName")
            declaredMethod.setAccessible(true)
            val currentName = declaredMethod.invoke(null)
            if (currentName != null && currentName is String) {
                processName = currentName
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        CommonUtil2.savedText = processName
        if (!TextUtils.isEmpty(CommonUtil2.savedText)) {
            return CommonUtil2.savedText
        }

        //method3
        val pid = Process.myPid()
        // This matches this process's pid against the running app processes. If nothing matches,
        // null is stored and returned.
        val mActivityManager = safeContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        processName = null
        if (mActivityManager != null) {
            val runningAppProcesses = mActivityManager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (appProcess in runningAppProcesses) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName
                        break
                    }
                }
            }
        }
        CommonUtil2.savedText = processName
        return CommonUtil2.savedText
    }
}
