package sky.client

import com.selmetix.sky.SkyProcessor.SkyProcessorArgs

/**
 * Posted five seconds after a full login: the logged-in session's heartbeat, heartbeat check and
 * receiver start again.
 */
internal class SkyHeartbeatTask(private val manager: KeepAliveManager) : Runnable {
    override fun run() {
        (manager.helper as SkyProcessorArgs).processor.session?.resumeHeartbeat()
    }
}
