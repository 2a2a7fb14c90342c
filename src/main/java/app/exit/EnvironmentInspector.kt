/*
 * Builds and caches one SafeResult describing the runtime environment: root signals, emulator
 * signals, stack-based hook and call-origin checks, package signature and proxy checks, and debug
 * flags. getReport is the entry point. Holding a lock on the checks list, it runs each step in a
 * fixed order, and every step writes short key=value entries through addMessage and longer
 * diagnostics through addDetail into that same result. The order matters because checkStack reads
 * isFailed, which only appendRootInfo sets. The finished result is logged in transformed form and
 * stored, so later calls return it unless forceRefresh is true.
 */
package app.exit

import android.Manifest
import android.app.Application
import android.os.Build
import android.preference.PreferenceManager
import app.global.AppGlobals
import app.sky.SkyLogConfig
import h.m.s.util.CommonUtil2
import app.support.LiteCache
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.log1.Logger
import java.io.File
import java.util.Arrays
import kotlin.system.exitProcess

/**
 *  包含：
 *  1.Root手机检测
 *  2.运行环境检测：
 *      (1).调用栈检测
 *      (2).调试工具检测
 *      (3).代理检测
 *      (4).模拟器检测
 */
object EnvironmentInspector {
    /**
     * Holds the last report; it stays null until the first getReport call finishes and is then
     * reused until a forced refresh replaces it.
     */
    private var cachedReport: SafeResult? = null
    private val keyA = CommonUtil2.xorEachChar("").reversed()
    private val keyB = CommonUtil2.xorEachChar("").reversed()
    private val label = CommonUtil2.xorEachChar("").reversed()
    private val prefix = CommonUtil2.xorEachChar("")
    /**
     * Checks run by checkStack; this list is also the lock object in getReport, so the reference
     * must stay the same object.
     */
    private val checks: MutableList<EnvCheck> = mutableListOf(BaseCheck(), EventChannelBase())

    /**
     * Substrings marking framework or own-code frames; checkStack's second pass flags any frame
     * past its cutoff that contains none of them.
     */
    private val stackSkipList = arrayOf(
        "dalvik.system.VMStack.getThreadStackTrace",
        "java.lang.Thread.getStackTrace",
        EnvironmentInspector::class.java.name,
        SafetyChecks::class.java.name,
        ActivityLifecycle::class.java.name,
        "android.app.Application",
        "android.app.Activity",
        "ComponentActivity",
        "FragmentActivity",
        "com.android.internal.os",
        "android.app.Instrumentation",
        "android.app.ActivityThread",
        "android.os.Looper",
        "android.os.Handler",
        "java.lang.reflect.Method",
        "java.lang.reflect.Method.invoke(Native Method)",
        "com.android.internal.os.ZygoteInit",
        "CrashHandler",
        "MethodAndArgsCaller",
        "TransactionExecutor",
        "LaunchActivityItem",
        "com.selmetix.log.crash"
    )

    /**
     * 附加debug信息
     * @param result
     */
    private fun appendDebugInfo(result: SafeResult) {
        // isDebug reflects the loaded config equalling "1", while the build's debuggable flag is
        // written only to the detail text.
        result.addMessage("|isDebug=${ConfigLoader.getConfig(ConfigKeys.debugKey, "") == "1"}")
        result.addDetail("|debugFlag=" + AppUtils.isAppDebug())
    }

    /**
     * 附加root信息
     * @param result
     */
    private fun appendRootInfo(result: SafeResult) {
        // Root is flagged when ro.secure reads "0" or any listed path exists; any exception during
        // the path checks yields false.
        val isFlagged = try {
            val secure = try {
                // SystemProperties is reached by reflection; a failure leaves secure null, which
                // never equals "0", so only the path checks decide.
                Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                    .invoke(null, "ro.secure") as String?
            } catch (e: Throwable) {
                null
            }
            "0" == secure || arrayOf(
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""),
                CommonUtil2.xorEachChar(""))
                .any {
                    File(it + "").exists()
                }
        } catch (ignore: Exception) {
            false
        }

        // checkStack later reads isFailed, so appendRootInfo must run before checkStack.
        result.isFailed = isFlagged
        result.addMessage("|${"TOOR".reversed()}=${result.isFailed}")
        // The Build fields and ROM name are for diagnostics only and do not affect the flag.
        result.addDetail(
            "|BUILD=DEVICE:${Build.DEVICE},BOARD:${Build.BOARD},PRODUCT:${Build.PRODUCT},MANUFACTURER:${Build.MANUFACTURER},MODEL:${Build.MODEL},BOOTLOADER:${Build.BOOTLOADER},SUPPORTED_ABIS:${
                Arrays.toString(Build.SUPPORTED_ABIS)
            },SDK_VERSION:${Build.VERSION.SDK_INT},RELEASE_VERSION:${Build.VERSION.RELEASE}" + "" + RomUtils.getRomInfo().name)

        // When the package name matches and root was flagged, a toast is shown and the process
        // ends one second later on the UI thread, which leaves time for the toast to appear.
        if(AppGlobals.context!!.packageName == "" && result.isFailed){
            ToastUtils.showShort("Root手机禁止使用当前App")
            ThreadUtils.runOnUiThreadDelayed({
                exitProcess(0)
            }, 1000)
        }
    }

    fun appendEmulatorInfo(result: SafeResult) {
        // Exceptions inside are swallowed, so the result keeps whatever entries were added before
        // the failure.
        runCatching {
            val cached = LiteCache.getString(RootChecker.cacheKey)
            // A cached value counts as an emulator when it is non-empty and not "0"; for example,
            // null or "0" falls through to the two live checks.
            var isEmulator = !cached.isNullOrEmpty() && cached != "0"
                    || DeviceUtils.isEmulator() || RootChecker.isEmulatorAbsolutely()

            Logger.getInstance().writeLog("", "isEmulator=${DeviceUtils.isEmulator()}, isEmulatorAbsoluly${RootChecker.isEmulatorAbsolutely()}, " +
                    "FINGERPRINT=${Build.FINGERPRINT}, MODEL=${Build.MODEL}, MANUFACTURER=${Build.MANUFACTURER}, " +
                    "BRAND=${Build.BRAND}, DEVICE=${Build.DEVICE}, PRODUCT=${Build.PRODUCT}, HARDWARE=${Build.HARDWARE}")

            result.addMessage("|${"rotalume".reversed()}=${isEmulator}")

            // The ABI/ROM and screen checks write into a separate result, and only its detail text
            // is copied, so any flags they set there are not carried over.
            val deviceResult = SafeResult()
            SafetyChecks.checkAbiAndRom(deviceResult)
            SafetyChecks.checkEmulatorScreen(deviceResult)

            result.addDetail(deviceResult.detailMessage.toString())
            // A missing cache entry becomes an empty string.
            result.addDetail(LiteCache.getString(RootChecker.fallbackKey).orEmpty())
        }
    }

    /**
     * 检测签名信息
     * @param result
     */
    private fun appendSignatureInfo(result: SafeResult) {
        runCatching {
            /**
             * 检测签名信息
             */
            var propName = "erutangis".reversed()
            val signature = CommonUtil2.getPackageSignature(AppGlobals.context!!)
            // The signature is checked against config through ConfigLoader.verify; the raw value
            // recorded next is cut to its first 40 characters.
            result.addMessage("|${"kOerutangis".reversed()}=${ConfigLoader.verify(propName, CommonUtil2.getPackageSignature(AppGlobals.context!!))}")
            result.addMessage("|${propName}=${signature.let { if(it.length >= 40) it.subSequence(0, 40) else it }}")

            /**
             * application代理
             */
            checkProxyApp(propName, result)

            /**
             * PackageManager代理
             */
            checkProxyPm(propName, result)
        }
    }

    /**
     * Gets the running Application's class name through ActivityThread reflection, falling back to
     * the global context's class, and records whether it contains any candidate name.
     */
    private fun checkProxyApp(propName: String, result: SafeResult) {
        /**
         * application代理
         */
        val currentAppClassName = try {
            var clzMainActivityThread = Class.forName("android.app.ActivityThread")
            var methodCurrentApplication = clzMainActivityThread.getMethod("getApplication")
            var objectCurrentActivityThread = clzMainActivityThread.getMethod("currentActivityThread").invoke(null)
            methodCurrentApplication.invoke(objectCurrentActivityThread) as Application
        } catch (e: Exception) {
            AppGlobals.context!!
        }.javaClass.name


        // The candidates include the manifest application class from className(); null entries
        // such as an unset log tag are skipped by the match.
        var proxyCandidates = arrayListOf<String?>(
            SkyLogConfig.logTag, "com.stub.StubApp", "MockApp", className()
        )
        // The match is a substring test, so any class name containing a candidate matches;
        // firstOrNull stops at the first hit.
        var proxyMatched = proxyCandidates.firstOrNull {
            it != null && currentAppClassName.contains(it)
        }

        if (proxyMatched == null) {
            result.addMessage("|$propName-proxyApp=true")
        } else {
            result.addMessage("|$propName-proxyApp=false")
        }
        result.addDetail("|application=${currentAppClassName}")
    }

    /**
     * Reads the application class declared in the package info; on any exception it prints the
     * trace and returns a fixed string.
     */
    private fun className(): String {
        try {
            return AppGlobals.context!!.packageManager
                .getPackageInfo(AppGlobals.context!!.packageName, 0)
                .applicationInfo.className
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "xxxxx"
    }

    /**
     * Reads a private field of the PackageManager by reflection and compares the held object's
     * class with the binder proxy class; a reflection failure returns without adding any entry.
     */
    private fun checkProxyPm(propName: String, result: SafeResult) {
        var pmClassName: String
        try {
            val packageManager = AppGlobals.context!!.packageManager
            val pmClazz: Class<*> = packageManager.javaClass
            val field = pmClazz.getDeclaredField("")
            field.isAccessible = true
            val mPackageManager = field[packageManager]
            pmClassName = mPackageManager.javaClass.name
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if ("android.content.pm.IPackageManager\$Stub\$Proxy" != pmClassName) {
            result.addMessage("|" + propName + "-proxyPm=true")
        } else {
            result.addMessage("|" + propName + "-proxyPm=false")
        }
        result.addDetail("|pmName=$pmClassName")
    }

    /**
     * Uses two independent runCatching blocks, so a failure in the hook checks still lets the
     * call-origin pass run.
     */
    private fun checkStack(stack: Array<StackTraceElement>, result: SafeResult) {
        runCatching {
            val detail = StringBuilder()
            detail.append("|${"kcehCdesopx".reversed()}=[")

            // LevelArray.appendCheck writes each check's outcome into detail; a true return marks
            // the result flagged.
            checks.forEach { check ->
                if (LevelArray.appendCheck(detail, check)) {
                    result.isFlagged = true
                }
            }

            // This marker is added only when none of the listed checks flagged the result.
            if (!result.isFlagged) {
                detail.append("findXpClass:null,")
            }

            //检测xposed调用栈
            if (SafetyChecks.checkXposedStack(stack,detail)) {
                result.isFlagged = true
            }

            if (SafetyChecks.checkDataPathDepth(detail)) {
                result.isFlagged = true
            }

            //root设备上判断内置存储权限是否已授权，如果已授权协议条件尚未同意，标志为异常
            if (result.isFailed) {
                var isFailed = false
                if (AppUtils.getAppPackageName() == "windinfo.android") {
                    var isPoliciesAgreed = PreferenceManager.getDefaultSharedPreferences(AppGlobals.context!!).getBoolean("isPoliciesAgreed",false)
                    if (!isPoliciesAgreed && !SkyLogConfig.enabled && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        detail.append("checkByPermissions:异常-隐私协议同意前存在读取内置存储权限,")
                        isFailed = true
                    }
                }

                if (isFailed) {
                    result.isFlagged = true
                }
            }

            detail.append("]")
            // The label entry carries the combined flag from every step above.
            result.addMessage("$label=${result.isFlagged}")
            result.addDetail(detail.toString())
        }

        runCatching {
            //获取用户代码调用位置
            val sb = StringBuilder()
            var isUnsafe = false
            var reachedEntry = false
            // The counter drops once per frame from the first entry frame onward, and frames are
            // inspected only after it reaches zero. For example, an entry frame at index 5 leads
            // to inspection of frames 7 onward.
            var userStackCount = 2
            sb.append("[")
            for (element in stack) {
                if (userStackCount <= 0) {
                    var end = false
                    stackSkipList.forEach { skip ->
                        if (element.toString().contains(skip)) {
                            end = true
                        }
                    }
                    // A frame matching no skip entry marks the stack unsafe and adds its class;
                    // the loop continues, so every such frame is listed.
                    if (!end) {
                        isUnsafe = true
                        sb.append(element.className + ",")
                    }
                }

                if (element.toString().contains("android.app.Activity.performCreate") || element.toString().contains("android.os.Looper.loop")) {
                    reachedEntry = true
                }
                // 到达入口帧后，之后的每一帧都计数
                if (reachedEntry) {
                    userStackCount--
                }
            }

            sb.append("]")
            result.addMessage("|unsafeStack=$isUnsafe")
            result.addDetail("|stack=${sb}")
        }
    }

    fun getReport(forceRefresh: Boolean, stack: Array<StackTraceElement>): SafeResult {
        // A report is built when nothing is cached or a refresh is forced, and building happens
        // under the lock on checks.
        if (null == cachedReport || forceRefresh) {
            synchronized(
                checks
            ) {
                val result = SafeResult()

                // One runCatching wraps all steps, so an escaping exception skips the remaining
                // steps, yet the partial result is still cached.
                runCatching {
                    appendRootInfo(result)
                    appendEmulatorInfo(result)
                    checkStack(stack,result)
                    appendSignatureInfo(result)
                    appendDebugInfo(result)
                }


                // The log receives the result passed through xorEachChar rather than its plain
                // text.
                Logger.getInstance().writeLog("", "result=" + CommonUtil2.xorEachChar(result.toString()))
                cachedReport = result
            }
        }

        // This is non-null because the branch above assigns the cache whenever it was null.
        return cachedReport!!
    }
}
