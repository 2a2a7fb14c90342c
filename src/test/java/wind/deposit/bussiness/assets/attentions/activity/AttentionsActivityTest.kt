package wind.deposit.bussiness.assets.attentions.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import app.session2.SessionManager
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import core.app.business.assets.attention.data.AttentionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.model.UserInfo
import java.math.BigDecimal

/**
 * The watch list against the stand-in: the grid from the FocusedFund report and its cancel, adding
 * a fund found by the search, and setting the holding amount, each sent as the screens send it.
 */
@RunWith(RobolectricTestRunner::class)
class AttentionsActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val demo = data.usersByName["demo"]!!
    private lateinit var client: SkyClient

    @Before
    fun logIn() {
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        client = StartApp.loginDemoSession(port)
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply { userID = demo.userId }
        AttentionManager.getInstance().cachedAttentions = null
    }

    @After
    fun logOut() {
        client.running = false
        client.listener = null
        SkyProcessor.instance.loginManager.loggedIn = false
        SessionManager.getInstance().userInfo = null
        server.stop()
    }

    private fun watchList(): AttentionsActivity {
        val screen = Robolectric.buildActivity(AttentionsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AttentionsActivity::class.java)).setup().get()
        await { screen.adapter.items.takeIf { it.isNotEmpty() } }
        return screen
    }

    @Test
    fun gridShowsTheWatchedFundsAndCancelRemovesOne() {
        data.attention(demo, "add", "000001.OF", null, null)
        val screen = watchList()
        assertEquals("000001.OF", screen.adapter.items[0].code)
        assertEquals(View.VISIBLE, screen.gridView.visibility)
        val cell = screen.adapter.getView(0, null, screen.gridView)
        cell.findViewById<View>(R.id.button_cancel).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { screen.addLayout.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(demo.attentions.isEmpty())
        assertEquals(View.GONE, screen.gridView.visibility)
    }

    @Test
    fun searchResultRowAddsTheFund() {
        val screen = Robolectric.buildActivity(AttentionAddActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AttentionAddActivity::class.java)).setup().get()
        screen.searchView.editText.setText("Bond")
        screen.searchView.goButton.performClick()
        await { screen.historyAdapter.items.takeIf { it.isNotEmpty() } }
        assertEquals("000002.OF", screen.historyAdapter.getItem(0).code)
        screen.historyAdapter.getView(0, null, screen.resultListView).findViewById<View>(R.id.button_add).performClick()
        await { screen.historyAdapter.getItem(0).takeIf { it.attended } }
        assertEquals(listOf("000002.OF"), demo.attentions.keys.toList())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun settingsSaveTheHoldingAmount() {
        data.attention(demo, "add", "000001.OF", null, null)
        val list = watchList()
        list.adapter.getView(0, null, list.gridView).findViewById<View>(R.id.button_settings).performClick()
        val intent = shadowOf(list).nextStartedActivityForResult
        assertEquals(101, intent.requestCode)
        val settings = Robolectric.buildActivity(FundShareSettingsActivity::class.java, intent.intent).setup().get()
        assertEquals("Growth Fund A", settings.nameView.text.toString())
        settings.investAmountEdit.setText("50000")
        settings.findViewById<View>(R.id.textView_option).performClick()
        await { settings.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(0, BigDecimal("50000").compareTo(BigDecimal(demo.attentions["000001.OF"]!![0])))
    }
}
