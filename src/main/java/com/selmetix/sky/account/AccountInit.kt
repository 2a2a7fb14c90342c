/*
 * Once registered with the socket connection manager, this initializer waits for a successful
 * login response and then schedules one DataSecurityTask for each module in
 * DataSecurityCache.sensitiveModules, posting them to the UI thread 100 ms apart. Every other
 * initializer and listener hook does nothing. It lists SkyInit in dependencies().
 */
package com.selmetix.sky.account

import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.SafeRunnable
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.sky.SkyInit
import app.config.ScreenController
import app.sky2.SocketConnectionManager
import app.sky2.status.NetStatusListener
import app.sky2.network.NetworkStatus
import sky.login.request.DataSecurityCache
import sky.login.request.DataSecurityTask

class AccountInit : Initializer, NetStatusListener {
    override fun onCreate() {
        // This registration is how the instance receives onSkyLoginResp, which is the only
        // callback here that does any work.
        SocketConnectionManager.Holder.instance.addListener(this)
    }


    override fun attach(context: Context, screenController: ScreenController?): Initializer {
        return this
    }

    override fun onTerminate() {

    }

    /** Main process only: the checks go over its Sky session. */
    override fun setSupportProcesses(processes: ProcessSet) {}

    override fun dependencies(): List<Class<out Initializer>> = listOf(SkyInit::class.java)

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }

    override fun onInterruptFirstLoginCall(isNetChange: Boolean, newState: Int): Boolean {
        return false
    }

    override fun onSkyStatusChange(newStatus: Int, reason: String?) {}

    override fun onSkySiteChanged(pre: SkyServerBlock?, current: SkyServerBlock?) {}

    override fun onNetWorKStatusChange(status: NetworkStatus?, changeType: Int, netType: Int) {}

    override fun onCosmosStatusChange(newStatus: Int, reason: String?) {}

    override fun onImSkyStatusChange(newStatus: Int, reason: String?) {}

    override fun onSpeedStatusChange(newStatus: Int, detailMsg: String?) {}

    override fun onSkyLoginResp(respCode: Int) {
        // Only response code 0 schedules the checks, and any other code posts nothing.
        if (respCode == 0) {
            val moduleList: Iterator<String> = DataSecurityCache.sensitiveModules.iterator()
            // delay is incremented before use, so the first module runs at 100 ms, the second at
            // 200 ms and the third at 300 ms; an empty module set posts nothing.
            var delay = 0
            while (moduleList.hasNext()) {
                delay++
                val module = moduleList.next()
                val task = DataSecurityTask(module)
                ThreadUtils.runOnUiThreadDelayed(SafeRunnable(task), (100 * delay).toLong())
            }
        }

    }
}
