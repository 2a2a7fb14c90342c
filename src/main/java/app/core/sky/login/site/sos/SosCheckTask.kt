package app.core.sky.login.site.sos

import com.selmetix.sky.login.site.sos.SiteSosManager

/** The minute-by-minute SOS check SiteSosManager posts: each run is one performSOSTask. */
object SosCheckTask : Runnable {
    override fun run() {
        SiteSosManager.performSOSTask()
    }
}
