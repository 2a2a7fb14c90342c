/*
 * Runs when a PendingCheck fires. It counts recorded requests within one second of the check's
 * requestTime and, if there are any, either wakes the connection or starts a connectivity test on
 * the current session.
 */
package sky.client

import app.login.SiteLog
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor.SkyProcessorArgs
import com.selmetix.sky.api.SkyInitApi

internal class RequestCountCheck(private val state: RequestScheduler.PendingCheck, private val sender: RequestScheduler) : Runnable {
    override fun run() {
        if (!state.active) {
            return
        }
        // The shared list is copied before iterating because it may change on other threads. The
        // window is half-open: a requestTime of 5000 counts records from 5000 through 5999.
        val requestRecords = mutableListOf<RequestScheduler.RequestRecord>()
        requestRecords.addAll(sender.requests)
        var count = 0
        for (record in requestRecords) {
            val flag = state.requestTime <= record.requestTime && record.requestTime < state.requestTime + 1000L
            if (flag) {
                ++count
            }
        }
        if (count >= 1) {
            if (!state.active) {
                return
            }
            val msg = count.toString()
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", msg)
            val args = sender.keepLive.helper as SkyProcessorArgs
            // If disconnected, it calls awakeConnect and stops; if connected but without a running
            // session, it logs and stops.
            if (!args.processor.isConnected()) {
                args.processor.awakeConnect()
                return
            }
            val client = args.processor.session ?: return
            if (!client.running) {
                val msg2 = client.tag + " sky testNetWork isLogin == false"
                SiteLog.log(msg2)
                return
            }
            ThreadUtils.executeByCpu(ConnectivityCheckTask(client))
        }
    }
}
