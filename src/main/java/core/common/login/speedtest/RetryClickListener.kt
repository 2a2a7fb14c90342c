package core.common.login.speedtest

import android.view.View
import com.selmetix.login.netspeed.SiteSpeedTestActivity

/** Runs the speed test again. */
class RetryClickListener(private val activity: SiteSpeedTestActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.startTest()
}
