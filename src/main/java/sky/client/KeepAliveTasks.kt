package sky.client

import com.blankj.utilcode.util.AppUtils
import com.selmetix.sky.SkyProcessor.SkyProcessorArgs

/** Runs on the processor's handler after a connection state change: the reconnect waits start over. */
internal class RestartTask(private val manager: KeepAliveManager) : Runnable {
    override fun run() {
        manager.backoff.reset(true)
        manager.scheduleReconnect()
    }
}

/** Tries the next reconnect step of the backoff. */
internal class ResumeTask(private val manager: KeepAliveManager) : Runnable {
    override fun run() = manager.scheduleReconnect()
}

/** A reconnect step: the processor's own reconnect login. */
internal class ReconnectTask(private val manager: KeepAliveManager) : Runnable {
    override fun run() = (manager.helper as SkyProcessorArgs).processor.reconnectTask.run()
}

/** A minute after the app went to the background, a still-backgrounded app drops its connection. */
internal class BackgroundTask(private val manager: KeepAliveManager) : Runnable {
    override fun run() {
        if (!AppUtils.isAppForeground()) (manager.helper as SkyProcessorArgs).processor.session?.shutdown()
    }
}
