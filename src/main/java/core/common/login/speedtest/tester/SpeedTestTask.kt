package core.common.login.speedtest.tester

import android.os.SystemClock
import core.common.login.speedtest.model.SpeedTestResult
import core.common.login.speedtest.model.SpeedTestSite
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Three rounds of TCP connects to every site's Sky server (3 s each). A site keeps its shortest
 * connect time; the best site is the available one with the shortest. Every step is reported on
 * the main thread.
 */
class SpeedTestTask(
    private val sites: List<SpeedTestSite>,
    private val onRoundStart: (Int, Int) -> Unit,
    private val scheduler: SpeedTestScheduler,
    private val onProgress: (SpeedTestSite, Int, Int, Int) -> Unit,
    private val onComplete: (SpeedTestResult) -> Unit
) : Runnable {

    override fun run() {
        sites.forEach { it.latency = -1 }
        for (round in 1..ROUNDS) {
            scheduler.mainHandler.post { onRoundStart(round, ROUNDS) }
            sites.forEachIndexed { index, site ->
                val time = connectTime(site)
                if (time >= 0 && (site.latency < 0 || time < site.latency)) site.latency = time
                scheduler.mainHandler.post { onProgress(site, index + 1, sites.size, round) }
            }
        }
        val best = sites.filter { it.isAvailable() }.minByOrNull { it.latency }
        scheduler.mainHandler.post { onComplete(SpeedTestResult(ROUNDS, ROUNDS, best)) }
    }

    private fun connectTime(site: SpeedTestSite): Long {
        val start = SystemClock.elapsedRealtime()
        return try {
            Socket().use { it.connect(InetSocketAddress(site.block.ip, site.block.port), TIMEOUT) }
            SystemClock.elapsedRealtime() - start
        } catch (e: Exception) {
            -1
        }
    }

    companion object {
        const val ROUNDS = 3
        const val TIMEOUT = 3000
    }
}
