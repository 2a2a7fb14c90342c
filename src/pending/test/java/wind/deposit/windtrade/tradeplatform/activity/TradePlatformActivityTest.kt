package wind.deposit.windtrade.tradeplatform.activity

import android.app.Activity
import app.trade.TradePlatformManager
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web trade platform: a purchase opens the platform screen, which asks the page for that fund's purchase. */
@RunWith(RobolectricTestRunner::class)
class TradePlatformActivityTest {
    @Test
    fun openPurchaseStartsThePlatformWithThePurchaseParameters() {
        MainUIActivity.APP_START_FLAG = 1
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TradePlatformManager.getInstance().openPurchase(caller, "000001.OF", "Growth Fund A")

        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(TradePlatformActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(TradePlatformActivity::class.java, intent).create().get()
        assertEquals(mapOf("f" to "purchase", "fundcode" to "000001.OF"), screen.buildParams())
    }
}
