package app.category

import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import category.listener.CategoryListener
import com.blankj.utilcode.util.SPUtils
import com.selmetix.db.CommDao
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.business.model.CategoryData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.TestDatabase

/** The security-category batch lookup against the stand-in: categories, then the bonds' types. */
@RunWith(RobolectricTestRunner::class)
class CategoryHandlerTest {
    private fun <T> await(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer in 10 s")
    }

    @Test
    fun batchAnswersItsCallbackWithCategoriesAndBondTypes() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val processor = SkyProcessor.getInstance()
        try {
            SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
            (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
            val client = processor.createSession().apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
            val meta = PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }
            assertEquals(0, LoginWrapper().login(client, meta))
            client.running = true
            processor.loginManager.loggedIn = true
            processor.loginManager.sessionStore.authData = client.authData

            val handler = CategoryHandler()
            var loaded: Map<String, CategoryData>? = null
            val listener = object : CategoryListener {
                override fun onCategoriesLoaded(categories: Map<String, CategoryData>) {
                    loaded = HashMap(categories)
                }
            }
            handler.pendingBatches.add(RequestBatch(mutableListOf("000001.of", "019547.SH", "2380123.IB", "600000.XX"),
                HashMap(), HashMap(), listener, null))
            handler.dispatchRequest(false)
            val result = await { loaded }
            assertEquals("Growth Fund A", result["000001.OF"]!!.cName)
            assertEquals(-5, result["019547.SH"]!!.debtType.toInt())
            assertEquals(-2, result["2380123.IB"]!!.debtType.toInt())
            assertEquals("城投债", result["2380123.IB"]!!.creditDebtType)
            // A code the server does not know gets the placeholder.
            assertEquals(-99, result["600000.XX"]!!.debtType.toInt())
            await { handler.takeIf { !it.busy } }
            assertEquals(1, CommDao.getInstance().query(mapOf<String, Any>("windCode" to "2380123.IB"), CategoryData::class.java).size)
        } finally {
            processor.loginManager.loggedIn = false
            server.stop()
            TestDatabase.close()
        }
    }
}
