package wind.deposit.windtrade

import wind.deposit.FundApplication
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import android.app.Activity
import android.content.Intent
import app.session2.SessionManager
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseConfirmActivity
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseDetailInfoActivity
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseResultCallback
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseSmsActivity
import wind.deposit.windtrade.tradeplatform.activity.redeem.RedeemCallback
import wind.deposit.windtrade.tradeplatform.activity.redeem.RedeemDetailActivity
import wind.deposit.windtrade.tradeplatform.activity.redeem.RedeemSmsActivity
import wind.deposit.windtrade.tradeplatform.activity.redeem.TradeResultActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123BankCardInputActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123IdNoActivity
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult
import wind.deposit.windtrade.tradeplatform.bo.model.Channel
import wind.deposit.windtrade.tradeplatform.bo.model.FundStatusInfo
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** The native purchase and redeem flows as their screens and reply listeners join them. */
@RunWith(RobolectricTestRunner::class)
class NativeTradeFlowTest {

    @Before
    fun logIn() {
        // The main screen has started, as it has before any trade screen opens.
        MainUIActivity.APP_START_FLAG = 1
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val channel = Channel()
        channel.channelID = 101
        channel.channelName = "Fund123"
        channel.protocolContractURL = "https://127.0.0.1/contract"
        channel.protocolRulesURL = "https://127.0.0.1/rules"
        val card = BindCardInfo()
        card.bindCardID = 7
        card.channelID = 101
        card.cardStatus = 2
        card.bankName = "Test Bank"
        card.cardNoMask = "6222****1234"
        val account = UserAccountInfo()
        account.setChannelList(arrayOf(channel))
        account.setBindCardList(arrayOf(card))
        val user = UserInfo()
        user.setUserAccount(account)
        SessionManager.getInstance().userInfo = user
    }

    @After
    fun logOut() {
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun startTradeOpensThePurchaseScreenForTheUsersChannelAndCard() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        TradeConfig.getInstance().startTrade(caller, "000001.OF", "Growth Fund A")

        val started = shadowOf(caller).nextStartedActivity
        assertEquals(PurchaseConfirmActivity::class.java.name, started.component!!.className)
        val info = started.getSerializableExtra("info") as FundStatusInfo
        assertEquals(listOf("000001.OF", 101, 7), listOf(info.fundCode, info.channelID, info.bindCardID))
        assertEquals("Growth Fund A", started.getStringExtra("fund_name"))
    }

    @Test
    fun purchaseAsksForTheSmsCodeOnStep1003AndShowsTheReceiptOnSuccess() {
        val intent = Intent().putExtra("fundCode", "000001.OF").putExtra("fundName", "Growth Fund A")
            .putExtra("ammount", "1000").putExtra("channelID", 101).putExtra("bindcardid", 7)
        val detail = Robolectric.buildActivity(PurchaseDetailInfoActivity::class.java, intent).setup().get()
        val callback = PurchaseResultCallback(detail)

        callback.onResult("E0000", "", 1003, null)
        val sms = shadowOf(detail).nextStartedActivity
        assertEquals(PurchaseSmsActivity::class.java.name, sms.component!!.className)
        assertEquals(7, sms.getIntExtra("bindcardID", 0))

        callback.onResult("E0000", "", 0, BuyAndRedeemResult())
        val receipt = shadowOf(detail).nextStartedActivity
        assertEquals(TradeResultActivity::class.java.name, receipt.component!!.className)
        assertEquals(0, receipt.getIntExtra("trade_type", -1))
        assertEquals(65535, shadowOf(detail).resultCode)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun redeemAsksForTheSmsCodeOnStep1003AndARefusalKeepsTheScreen() {
        val card = RedeemBankCard()
        card.bindCardID = 7
        card.channelID = 101
        card.share = 500.0
        val intent = Intent().putExtra("fundCode", "000001.OF").putExtra("fundName", "Growth Fund A")
            .putExtra("redeemShare", 100.0).putExtra("bind_card", card)
        val detail = Robolectric.buildActivity(RedeemDetailActivity::class.java, intent).setup().get()
        val callback = RedeemCallback(detail)

        callback.onResult("E9999", "wrong password", 0, null)
        assertEquals(null, shadowOf(detail).nextStartedActivity)

        callback.onResult("E0000", "", 1003, null)
        val sms = shadowOf(detail).nextStartedActivity
        assertEquals(RedeemSmsActivity::class.java.name, sms.component!!.className)
        assertEquals(100.0, sms.getDoubleExtra("redeem_share", 0.0), 0.0)
    }

    @Test
    fun aNewCertificateGoesOnToTheBankCardInput() {
        val idNo = Robolectric.buildActivity(Fund123IdNoActivity::class.java).setup().get()
        val status = CheckAccountStatus()
        status.status = 0

        idNo.onAccountChecked("E0000", "", status)

        val started = shadowOf(idNo).nextStartedActivityForResult
        assertEquals(Fund123BankCardInputActivity::class.java.name, started.intent.component!!.className)
        assertEquals(20480, started.requestCode)
    }
}
