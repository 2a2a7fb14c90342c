package core.common.login.speedtest

import android.view.View
import app.login.server.SiteManager
import com.selmetix.login.netspeed.SiteSpeedTestActivity

/** Makes the fastest available site of the last run the current site and closes the test. */
class SwitchToBestClickListener(private val activity: SiteSpeedTestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val best = activity.lastResult?.bestSite ?: return
        if (!best.isAvailable()) return
        SiteManager.setCurrentSite(best.block)
        activity.finish()
    }
}
