/*
 * Blocks login with a non-zero code when the app-signature check fails or the device environment
 * is flagged, and runs neither check in debug builds. Each check can be turned off through its
 * constructor flag. Registering with BusUtils at construction lets receiver handle "unsafe"
 * messages. receiver passes the code to SkyProcessor when that is ready, and otherwise posts the
 * same bus event that checkUnSafeEnvironment posts.
 */
package com.selmetix.sky.login.plug

import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import app.exit.EnvironmentInspector
import app.exit.NativeGuard
import app.exit.RootChecker
import sky.client.SkyClient
import app.login.LoginWrapper
import app.login.meta.LoginMeta
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.iface.ILoginPlugin
import com.selmetix.sky.utils.NumberUtils

class SafeLoginPlugin(val enableSignatureChecked:Boolean = true, val enableSafeChecked:Boolean = true) : ILoginPlugin {

    init {
        BusUtils.register(this)
    }

    private fun checkErutangis(): Boolean {
        val target = "erutangis".reversed()
        // Passes the reversed literal and the app's package signature to the native check; a false
        // result makes login return 100006.
        return NativeGuard.runNativeCheck(target, CommonUtil2.getPackageSignature(SkyInitApi.context))
    }

    // 检测到不安全环境时，2秒后发送退出事件
    private fun checkUnSafeEnvironment():Boolean {
        // An unsafe report is decisive. Otherwise the emulator checks from DeviceUtils and then
        // RootChecker run only when the native "checkIsDebugSignature" check returns false, so a
        // true result there with a clean report yields false.
        var isEmulator = false
        val stackTrace = Looper.getMainLooper().thread.stackTrace
        val report = EnvironmentInspector.getReport(false, stackTrace)
        if (report.isUnSafeEnv) {
            isEmulator = true
        } else if (!NativeGuard.runNativeCheck("checkIsDebugSignature", "")) {
            isEmulator = DeviceUtils.isEmulator()
            if (!isEmulator) {
                isEmulator = RootChecker.isEmulatorAbsolutely()
            }
        }
        // The method returns true at once, so the caller receives 100007 before the delayed event
        // is posted on the UI thread.
        if (isEmulator) {
            ThreadUtils.runOnUiThreadDelayed({
                BusUtils.post("tixe")
            }, 2000L)
        }

        return isEmulator
    }

    override fun afterSafeLogin(errCode: Int, client: SkyClient, loginMeta: LoginMeta) {
        //nothing todo
    }

    /**
     * The checks run in order: debug build, then signature, then environment. The first failing
     * check's code is returned, so a signature failure hides any environment result.
     */
    override fun checkIsNeedToReconnected(client: SkyClient, loginWrapper: LoginWrapper, loginMeta: LoginMeta): Int {
        if (SkyInitApi.isDebugBuild())
            return 0
        if(enableSignatureChecked) {
            if (!checkErutangis()) {
                WLog2.logNotOptimize("sb", "checkErutangis error")
                return 100006
            }
        }

        if(enableSafeChecked) {
            if (checkUnSafeEnvironment()) {
                // The log line runs both emulator checks again and falls back to an empty operator
                // name when none is reported.
                val operatorName = (Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName ?: ""
                WLog2.logNotOptimize("sb", "isEmulator=${DeviceUtils.isEmulator()}, isEmulatorAbsoluly${RootChecker.isEmulatorAbsolutely()}" +
                        ", FINGERPRINT=${Build.FINGERPRINT}, MODEL=${Build.MODEL}, MANUFACTURER=${Build.MANUFACTURER}, BRAND=${Build.BRAND}, DEVICE=${Build.DEVICE}" +
                        ", PRODUCT=${Build.PRODUCT}, operatorName=${operatorName}"
                )
                return 100007
            }
        }

        return 0
    }

    override fun beforeSafeLogin() {
        //nothing todo
    }

    @BusUtils.Bus(tag = "unsafe")
    fun receiver(message:String){
        if (SkyProcessor.isReady) {
            val errorCode = NumberUtils.valueOfInt(message)
            SkyProcessor.getInstance().onError(5, errorCode)
        } else {
            BusUtils.post("tixe")
        }
    }
}
