package wind.deposit.windtrade.tradeplatform.activity

import android.app.Activity
import app.session2.SessionManager
import app.trade.TradePlatformManager
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** The web trade platform: a purchase opens the platform screen, which asks the page for that fund's purchase. */
@RunWith(RobolectricTestRunner::class)
class TradePlatformActivityTest {
    @Test
    fun openPurchaseStartsThePlatformWithThePurchaseParameters() {
        MainUIActivity.APP_START_FLAG = 1
        // A logged-in user with a trade account, whose trade-password state the platform reads.
        val user = UserInfo()
        user.setUserAccount(UserAccountInfo())
        SessionManager.getInstance().userInfo = user
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TradePlatformManager.getInstance().openPurchase(caller, "000001.OF", "Growth Fund A")

        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(TradePlatformActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(TradePlatformActivity::class.java, intent).create().get()
        assertEquals(mapOf("f" to "purchase", "fundcode" to "000001.OF"), screen.buildParams())
        SessionManager.getInstance().userInfo = null
    }
}
