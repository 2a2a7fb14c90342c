package wind.deposit.windtrade

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import analytics.EventTracker
import app.login.manager.LoginManager
import app.login.server.SiteManager
import app.site.SiteConfig
import app.session2.SessionManager
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import org.junit.After
import sky.client.SkyClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.model.UserInfo
import com.lanvilio.chinapay.activity.HelpMain
import com.lanvilio.chinapay.util.CPGlobaInfo
import com.lanvilio.chinapay.util.Utils
import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseBankCardListActivity
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseConfirmActivity
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseDetailInfoActivity
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseSmsActivity
import wind.deposit.windtrade.tradeplatform.activity.redeem.RedeemDetailActivity
import wind.deposit.windtrade.tradeplatform.activity.redeem.RedeemSmsActivity
import wind.deposit.windtrade.tradeplatform.activity.redeem.TradeResultActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123BankCardInputActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123IdNoActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123RegisterSmsActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiBankCardInputActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiIdNoActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiRegisterSmsActivity
import wind.deposit.windtrade.tradeplatform.activity.register.channel.lide.LideIdNoActivity
import wind.deposit.windtrade.tradeplatform.activity.register.common.MyBankCardsActivity
import wind.deposit.windtrade.tradeplatform.activity.register.common.RegisterBankActivity
import wind.deposit.windtrade.tradeplatform.activity.register.common.WindTradePwdInitActivity
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo
import wind.deposit.windtrade.tradeplatform.bo.model.Channel
import wind.deposit.windtrade.tradeplatform.bo.model.CityInfo
import wind.deposit.windtrade.tradeplatform.bo.model.FundStatusInfo
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * The native trade screens against the stand-in server: purchase, redeem, account opening and the
 * first trade password, each sending its real Sky trade command; the trade password check before a
 * trade goes to the stand-in's HTTP command endpoint.
 */
@RunWith(RobolectricTestRunner::class)
class NativeTradeFlowTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val http = StandInHttp(data, 0)
    private lateinit var sites: Array<String>
    private val demo = data.usersByName["demo"]!!
    private lateinit var client: SkyClient

    @Before
    fun logIn() {
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        // The command client (trade password check) goes to the stand-in's HTTP side as the local site.
        val httpPort = http.start(0)
        sites = SiteConfig.sites
        SiteConfig.sites = arrayOf("127.0.0.1:$httpPort", "127.0.0.1:$httpPort")
        SiteManager.loginType = 1
        client = StartApp.loginDemoSession(port)
        MainUIActivity.APP_START_FLAG = 1
        // No tap of an earlier test counts as a repeat (the guard keeps the last tap's time).
        EventTracker::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        val channel = Channel()
        channel.channelID = 101
        channel.channelName = "Fund123"
        val jiaShi = Channel()
        jiaShi.channelID = 102
        jiaShi.channelName = "JiaShi"
        val card = BindCardInfo()
        card.bindCardID = 7
        card.channelID = 101
        card.cardStatus = 2
        card.bankName = "Test Bank"
        card.cardNoMask = "6222****1234"
        val account = UserAccountInfo()
        account.setChannelList(arrayOf(channel, jiaShi))
        account.setBindCardList(arrayOf(card))
        val user = UserInfo()
        user.setUserAccount(account)
        user.setPassword("login-password-digest")
        user.setTradeAccount(TradeAccount())
        SessionManager.getInstance().userInfo = user
    }

    @After
    fun logOut() {
        // Replies still on their way reach their screens while the user is logged in.
        repeat(10) {
            Thread.sleep(30)
            ShadowLooper.idleMainLooper()
        }
        http.stop()
        SiteConfig.sites = sites
        SiteManager.loginType = 0
        // Logged out first, so the closing connection asks for no new login.
        client.running = false
        client.listener = null
        SkyProcessor.instance.loginManager.loggedIn = false
        SessionManager.getInstance().userInfo = null
        server.stop()
    }

    private fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        val intent = await { shadowOf(from).nextStartedActivity }
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun startTradeOpensThePurchaseScreenForTheUsersChannelAndCard() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        TradeConfig.getInstance().startTrade(caller, "000001.OF", "Growth Fund A")

        val screen = next(caller, PurchaseConfirmActivity::class.java)
        val info = screen.intent.getSerializableExtra("info") as FundStatusInfo
        assertEquals(listOf("000001.OF", 101, 7), listOf(info.fundCode, info.channelID, info.bindCardID))
        assertEquals("Growth Fund A", screen.intent.getStringExtra("fund_name"))
        // the screen shows the card with its arrow image and the stand-in's estimated dates from the trade day
        assertTrue(screen.findViewById<TextView>(R.id.bank_info).text.matches(Regex(".+\\(\\d{4}\\)")))
        assertTrue(screen.findViewById<TextView>(R.id.purchase_des).text.matches(Regex("预计\\d\\d月\\d\\d日确认份额，最快于\\d\\d月\\d\\d日查看收益")))
    }

    @Test
    fun aCardAddedFromTheCardListGoesBackToThePurchase() {
        val list = Robolectric.buildActivity(PurchaseBankCardListActivity::class.java,
            Intent().putExtra("channel_id", 101)).setup().get()

        // The bind screens answer OK without data.
        list.onActivityResult(20480, Activity.RESULT_OK, null)

        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
    }

    @Test
    fun purchaseAsksForTheSmsCodeThenBuysTheShares() {
        val intent = Intent().putExtra("fundCode", "000001.OF").putExtra("fundName", "Growth Fund A")
            .putExtra("ammount", "1234.5").putExtra("channelID", 101).putExtra("bindcardid", 7)
        val detail = Robolectric.buildActivity(PurchaseDetailInfoActivity::class.java, intent).setup().get()
        val fee = detail.findViewById<TextView>(R.id.fee_ammount)
        assertEquals("1.85元", await { fee.text.toString().takeIf { it.isNotEmpty() } })
        detail.findViewById<EditText>(R.id.fund_password_confirm).setText("147258")
        detail.findViewById<View>(R.id.fund_btn_next).performClick()

        val sms = next(detail, PurchaseSmsActivity::class.java)
        val code = await { data.smsCodes[demo.userId] }
        sms.findViewById<EditText>(R.id.verify_code).setText(code)
        sms.findViewById<View>(R.id.verify_ok).performClick()

        next(sms, TradeResultActivity::class.java)
        assertEquals(BigDecimal("2000.00"), demo.holdings["000001.OF"])
    }

    @Test
    fun aWrongTradePasswordIsShownAndNothingIsBought() {
        val intent = Intent().putExtra("fundCode", "000001.OF").putExtra("fundName", "Growth Fund A")
            .putExtra("ammount", "1234.5").putExtra("channelID", 101).putExtra("bindcardid", 7)
        val detail = Robolectric.buildActivity(PurchaseDetailInfoActivity::class.java, intent).setup().get()
        detail.findViewById<EditText>(R.id.fund_password_confirm).setText("000000")
        detail.findViewById<View>(R.id.fund_btn_next).performClick()

        assertEquals("交易密码错误", await { ShadowToast.getTextOfLatestToast() })
        assertEquals(null, shadowOf(detail).nextStartedActivity)
        assertEquals(BigDecimal("1000.00"), demo.holdings["000001.OF"])
    }

    @Test
    fun redeemAsksForTheSmsCodeThenSellsTheShares() {
        val card = RedeemBankCard()
        card.bindCardID = 7
        card.channelID = 101
        card.share = 1000.0
        val intent = Intent().putExtra("fundCode", "000001.OF").putExtra("fundName", "Growth Fund A")
            .putExtra("redeemShare", 100.0).putExtra("bind_card", card)
        val detail = Robolectric.buildActivity(RedeemDetailActivity::class.java, intent).setup().get()
        detail.findViewById<EditText>(R.id.fund_password_confirm).setText("147258")
        detail.findViewById<View>(R.id.fund_btn_next).performClick()

        val sms = next(detail, RedeemSmsActivity::class.java)
        val code = await { data.smsCodes[demo.userId] }
        sms.findViewById<EditText>(R.id.verify_code).setText(code)
        sms.findViewById<View>(R.id.verify_ok).performClick()

        next(sms, TradeResultActivity::class.java)
        assertEquals(BigDecimal("900.00"), demo.holdings["000001.OF"])
    }

    @Test
    fun aNewCertificateGoesOnToTheBankCardInput() {
        val idNo = Robolectric.buildActivity(Fund123IdNoActivity::class.java).setup().get()
        idNo.findViewById<EditText>(R.id.identity_no_text).setText("11010519491231002X")
        idNo.findViewById<EditText>(R.id.user_name_text).setText("Demo")
        idNo.findViewById<EditText>(R.id.trade_password_text).setText("147258")
        shadowOf(idNo).clearNextStartedActivities()
        idNo.findViewById<View>(R.id.fund_btn_next).performClick()

        val started = await { shadowOf(idNo).nextStartedActivityForResult }
        assertEquals(Fund123BankCardInputActivity::class.java.name, started.intent.component!!.className)
        assertEquals(20480, started.requestCode)
    }

    @Test
    fun aNewJiaShiCertificateKeepsTheTradePasswordAsThePassword() {
        val idNo = Robolectric.buildActivity(JiaShiIdNoActivity::class.java).setup().get()
        idNo.findViewById<EditText>(R.id.identity_no_text).setText("11010519491231002X")
        idNo.findViewById<EditText>(R.id.user_name_text).setText("Demo")
        idNo.findViewById<EditText>(R.id.trade_password_text).setText("258147")
        idNo.findViewById<View>(R.id.fund_btn_next).performClick()

        await { shadowOf(idNo).nextStartedActivityForResult }
        assertEquals("258147", IdentityInfo.password)
    }

    @Test
    fun aNewLideCertificateKeepsTheTradePasswordAsThePassword() {
        SessionManager.getInstance().userInfo!!.userAccount.setChannelList(arrayOf(Channel().apply { channelID = 103 }))
        val idNo = Robolectric.buildActivity(LideIdNoActivity::class.java).setup().get()
        idNo.findViewById<EditText>(R.id.identity_no_text).setText("11010519491231002X")
        idNo.findViewById<EditText>(R.id.user_name_text).setText("Demo")
        idNo.findViewById<EditText>(R.id.trade_password_text).setText("369147")
        idNo.findViewById<View>(R.id.fund_btn_next).performClick()

        await { shadowOf(idNo).nextStartedActivityForResult }
        assertEquals("369147", IdentityInfo.password)
    }

    @Test
    fun theFirstTradePasswordIsStoredOnTheServer() {
        demo.tradePassword = ""
        val screen = Robolectric.buildActivity(WindTradePwdInitActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.fund_password_text).setText("258369")
        screen.findViewById<View>(R.id.fund_btn_next).performClick()

        await { SessionManager.getInstance().userInfo!!.tradeAccount.IsSetTradePass.takeIf { it == 1 } }
        assertEquals("258369", demo.tradePassword)
    }

    @Test
    fun aBankCardConfirmedByItsSmsCodeOpensTheAccountInTheChannel() {
        val input = Robolectric.buildActivity(JiaShiBankCardInputActivity::class.java).setup().get()
        input.findViewById<View>(R.id.bank_name_text).performClick()
        val pick = shadowOf(input).nextStartedActivityForResult
        shadowOf(input).clearNextStartedActivities()
        val banks = Robolectric.buildActivity(RegisterBankActivity::class.java, pick.intent).setup().get()
        val grid = banks.findViewById<GridView>(R.id.bank_select_list)
        await { grid.adapter.count.takeIf { it == 3 } }
        grid.performItemClick(null, 0, 0)
        shadowOf(input).receiveResult(pick.intent, shadowOf(banks).resultCode, shadowOf(banks).resultIntent)
        input.findViewById<EditText>(R.id.card_no_text_addbank).setText("6222020200112233445")
        input.findViewById<EditText>(R.id.phone_number).setText("13800000001")
        input.findViewById<View>(R.id.fund_btn_next).performClick()

        val sms = next(input, JiaShiRegisterSmsActivity::class.java)
        val code = await { data.smsCodes[demo.userId] }
        // The code is typed a second after the card was sent (a quicker tap counts as a repeat).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        sms.findViewById<EditText>(R.id.verify_code).setText(code)
        sms.findViewById<View>(R.id.verify_ok).performClick()

        await { demo.channels.takeIf { 102 in it } }
        assertEquals(listOf(1, 2), demo.cards.map { it.bankID } + demo.cards.map { it.status })
    }

    @Test
    fun aFund123AccountOpenedByItsSmsCodeGoesOnToChinaPaySigning() {
        val input = Robolectric.buildActivity(Fund123BankCardInputActivity::class.java).setup().get()
        input.findViewById<View>(R.id.bank_name_text).performClick()
        val pick = shadowOf(input).nextStartedActivityForResult
        val banks = Robolectric.buildActivity(RegisterBankActivity::class.java, pick.intent).setup().get()
        val grid = banks.findViewById<GridView>(R.id.bank_select_list)
        await { grid.adapter.count.takeIf { it == 3 } }
        grid.performItemClick(null, 0, 0)
        shadowOf(input).receiveResult(pick.intent, shadowOf(banks).resultCode, shadowOf(banks).resultIntent)
        input.findViewById<View>(R.id.city_name_text).performClick()
        val city = CityInfo().apply { cityCode = 310000; cityName = "上海" }
        val cityPick = shadowOf(input).nextStartedActivityForResult
        shadowOf(input).clearNextStartedActivities()
        shadowOf(input).receiveResult(cityPick.intent, Activity.RESULT_OK, Intent().putExtra("city_info", city))
        input.findViewById<EditText>(R.id.card_no_text_addbank).setText("6222020200112233445")
        input.findViewById<EditText>(R.id.phone_number).setText("13800000001")
        input.findViewById<View>(R.id.fund_btn_next).performClick()

        val sms = next(input, Fund123RegisterSmsActivity::class.java)
        val code = await { data.smsCodes[demo.userId] }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        sms.findViewById<EditText>(R.id.verify_code).setText(code)
        sms.findViewById<View>(R.id.verify_ok).performClick()

        // Step 2004: the unsigned card's signing order opens ChinaPay, whose stand-in answers "not paid".
        val pay = await { shadowOf(sms).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == HelpMain::class.java.name } }
        assertTrue(101 in demo.channels && CPGlobaInfo.orderNumber.startsWith("${demo.userId}-"))
        shadowOf(sms).receiveResult(pay.intent, Activity.RESULT_OK, null)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("银联支付未完成"))
    }

    @Test
    fun aFailedChinaPaySigningShowsItsReason() {
        val sms = Robolectric.buildActivity(Fund123RegisterSmsActivity::class.java,
            Intent().putExtra("bindcardID", 7).putExtra("phone_num", "13800000001")).setup().get()
        // ChinaPay's result screen (ResultInfo) leaves a failure as code plus tagged description.
        Utils.responseText = "<respCode>1001</respCode><respDesc>卡号错误</respDesc>"

        sms.onActivityResult(20482, Activity.RESULT_OK, null)

        assertEquals("卡号错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun afterLoginTheCrmTradeInfoFillsTheUsersTradeAccount() {
        demo.certificateNo = "110101199001011234"
        LoginManager.getInstance().userInfo = UserInfo()
        // The Sky login answer reaches the screen, which loads the user's data (task group: CRM trade info 1703/9081).
        Robolectric.buildActivity(MyBankCardsActivity::class.java).setup().get().onSkyLoginResp(0)

        val account = await { SessionManager.getInstance().userInfo?.tradeAccount?.takeIf { it.certificateNumber != null } }
        assertEquals(listOf("110101199001011234", "Demo User", 1), listOf(account.certificateNumber, account.realName, account.IsSetTradePass))
    }

    @Test
    fun theCardBagListsOnlyVerifiedCards() {
        val pending = BindCardInfo()
        pending.bindCardID = 8
        pending.channelID = 101
        pending.cardNoMask = "6222****5678"
        val account = SessionManager.getInstance().userInfo!!.userAccount
        account.setBindCardList(account.bindCardList + pending)

        val bag = Robolectric.buildActivity(MyBankCardsActivity::class.java).setup().get()

        assertEquals(1, bag.findViewById<ListView>(R.id.listView).adapter.count)
    }
}
