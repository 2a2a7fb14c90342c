package wind.deposit.bussiness.assets.favorite.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.assets.favorite.model.FavoriteFund
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfo

/**
 * The favourites editor against the stand-in: a row dragged to the top, a checked row deleted, the
 * held funds imported, and "done" saving the list in its new order.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteEditActivityTest {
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
    }

    @After
    fun logOut() {
        client.running = false
        client.listener = null
        SkyProcessor.instance.loginManager.loggedIn = false
        server.stop()
    }

    @Test
    fun dragDeleteImportAndSave() {
        demo.favorites["01"] = mutableListOf("000002.OF", "000003.OF")
        val info = FavoriteInfo().apply {
            favoriteTypeID = "01"
            favoriteList = demo.favorites["01"]!!.map { code ->
                FavoriteFund().apply { productCode = code; productName = data.funds[code]!!.name }
            }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), FavoriteEditActivity::class.java)
            .putExtra("favorite_data", info)
        val screen = Robolectric.buildActivity(FavoriteEditActivity::class.java, intent).setup().get()
        val codes = { screen.favoriteAdapter.funds.map { it.productCode } }
        // The second row is dragged to the top, then the row it pushed down is checked and deleted.
        screen.listView.dragFrom = 1
        screen.listView.stopDrag(0)
        assertEquals(listOf("000003.OF", "000002.OF"), codes())
        screen.listView.setItemChecked(1, true)
        screen.findViewById<View>(R.id.textView_delete).performClick()
        assertEquals(listOf("000003.OF"), codes())
        // Import adds the fund the user holds.
        screen.findViewById<View>(R.id.textView_inport).performClick()
        await { codes().takeIf { it.size == 2 } }
        assertEquals(listOf("000003.OF", "000001.OF"), codes())
        screen.findViewById<View>(R.id.textView_option).performClick()
        await { screen.takeIf { it.isFinishing } }
        assertEquals(listOf("000003.OF", "000001.OF"), demo.favorites["01"])
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val saved = shadowOf(screen).resultIntent.getSerializableExtra("favorite_data") as FavoriteInfo
        assertEquals(listOf("000003.OF", "000001.OF"), saved.favoriteList.map { it.productCode })
    }
}
