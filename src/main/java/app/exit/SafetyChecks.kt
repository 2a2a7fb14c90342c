package app.exit

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import app.global.AppGlobals
import app.launch.ActivityResultListener
import com.blankj.utilcode.util.RomUtils

/** Device and call-stack probes used by EnvironmentInspector. */
object SafetyChecks {
    private val hookMarks = arrayOf("de.robv.android.xposed", "XposedBridge", "com.saurik.substrate", "EdHooker", "LSPHooker")

    /** Registered by SkyInitApi: the first activity's creation runs the inspection with its own stack. */
    @JvmField
    val activityListener = object : ActivityResultListener {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            EnvironmentInspector.getReport(false, Thread.currentThread().stackTrace)
        }
    }

    /** Emulator images usually ship x86 ABIs only. */
    fun checkAbiAndRom(result: SafeResult) {
        val abis = Build.SUPPORTED_ABIS
        val x86Only = abis.isNotEmpty() && abis.none { it.startsWith("arm") }
        result.addDetail("|abis=${abis.joinToString(",")},x86Only=$x86Only,rom=${RomUtils.getRomInfo().name}")
    }

    fun checkEmulatorScreen(result: SafeResult) {
        val context = AppGlobals.context ?: return
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        result.addDetail("|screen=${metrics.widthPixels}x${metrics.heightPixels},dpi=${metrics.densityDpi}")
    }

    /** True when a hook framework's frame stands in [stack]; the frame goes into [detail]. */
    fun checkXposedStack(stack: Array<StackTraceElement>, detail: StringBuilder): Boolean {
        val frame = stack.firstOrNull { element -> hookMarks.any { element.className.contains(it) } }
            ?: return false
        detail.append("checkXposedStack:").append(frame.className).append(',')
        return true
    }

    /**
     * The data dir is /data/data/<pkg> or /data/user/<n>/<pkg>; a deeper path or another last name
     * means the app runs inside a virtual container (multi-open app).
     */
    fun checkDataPathDepth(detail: StringBuilder): Boolean {
        val context = AppGlobals.context ?: return false
        val dataDir = context.applicationInfo.dataDir ?: return false
        val parts = dataDir.trim('/').split('/')
        val isDeep = parts.size > 4 || parts.last() != context.packageName
        if (isDeep) {
            detail.append("checkDataPathDepth:").append(dataDir).append(',')
        }
        return isDeep
    }
}
