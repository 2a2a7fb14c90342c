package app.category

import category.listener.CategoryListener
import com.blankj.utilcode.util.SPUtils
import com.selmetix.db.CommDao
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.business.model.CategoryData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.TestDatabase

/** The security-category batch lookup against the stand-in: categories, then the bonds' types. */
@RunWith(RobolectricTestRunner::class)
class CategoryHandlerTest {

    @Test
    fun batchAnswersItsCallbackWithCategoriesAndBondTypes() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val processor = SkyProcessor.getInstance()
        try {
            SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
            (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
            StartApp.loginDemoSession(port)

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
