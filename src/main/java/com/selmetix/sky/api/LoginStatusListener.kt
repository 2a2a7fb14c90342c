/*
 * Schedules kick-out handling for the shared KickOutAlert. A successful login response (code 0)
 * queues a KickOutCheckTask on the CPU pool to run after 5 seconds. A status change to 0 also runs
 * a KickOutTask at once, then queues the same delayed check.
 */
package com.selmetix.sky.api

import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log1.LogHelper
import app.support.CallbackTask
import app.support.DomainLoop
import app.sky2.status.NetStatusListener
import app.core.sky.login.kickout.KickOutAlert
import app.core.sky.login.kickout.KickOutCheckTask
import app.core.sky.login.kickout.KickOutTask
import java.util.concurrent.TimeUnit

class LoginStatusListener : NetStatusListener {
    override fun onSkyLoginResp(respCode: Int) {
        if (respCode == 0) {
            LogHelper.d("LOGIN_STATUS_PUSH", "subscribeKickOutAlert ")
            ThreadUtils.executeByCpuWithDelay(
                CallbackTask(
                    KickOutCheckTask(
                        KickOutAlert.instance
                    )
                ), 5L, TimeUnit.SECONDS
            )
        }
    }

    override fun onSkyStatusChange(status: Int, detailMsg: String?) {
        if (status == 0) {
            LogHelper.d("LOGIN_STATUS_PUSH", "subscribeKickOutAlert ")
            // Each status-0 event submits another immediate task plus a delayed check, so repeated
            // events queue repeated checks.
            DomainLoop.executeOnCpuSilently(
                KickOutTask(
                    KickOutAlert.instance
                )
            )
            ThreadUtils.executeByCpuWithDelay(
                CallbackTask(
                    KickOutCheckTask(
                        KickOutAlert.instance
                    )
                ), 5L, TimeUnit.SECONDS
            )
        }
    }

    override fun onSpeedStatusChange(status: Int, msg: String?) {}
}
