package wind.engine.f5.adavancefund

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.f5.config.DepositF5Config
import wind.engine.activity.BaseSpeedActivity
import wind.engine.activity.F5Activity
import wind.engine.data.SpeedCodeStore
import wind.engine.f5.adavancefund.json.JsonParse
import java.io.File
import java.util.concurrent.TimeUnit

/** The advanced fund page asks the server (Sky 1853/5202) for its fund, keeps the reply in its file cache and shows the fund name and the server's cells. */
@RunWith(RobolectricTestRunner::class)
class FundViewTemplateTest {
    @Test
    fun serverReplyIsCachedAndShown() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val port = server.start(0)
            StartApp.followStart(port, easyUp, data)
            StartApp.loginDemoSession(port)
            BaseSpeedActivity.setDelegateProvider(DepositF5Config())
            SpeedCodeStore.getInstance().setCodes(arrayOf("000001.OF"))
            val page = Robolectric.buildActivity(F5Activity::class.java).setup().get().window.decorView
            val texts = ArrayList<String>()
            val deadline = System.currentTimeMillis() + 15_000
            while (!texts.contains("Growth Fund A") && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                texts.clear()
                collectTexts(page, texts)
            }
            assertTrue(texts.toString(), texts.containsAll(listOf("Growth Fund A", "区间涨幅", "1.18%")))
            assertTrue(File(Environment.getExternalStorageDirectory(), "wind/data/000001/000001.json").exists())
        } finally {
            easyUp.stop()
            server.stop()
        }
    }

    @Test
    fun sectionWithoutCellsLeavesTheNextSectionShown() {
        val template = FundViewTemplate(RuntimeEnvironment.getApplication())
        template.init()
        template.fundData = JsonParse.getInstance().parse("""{"SectionInfo":[{"SectionView":{"Title":"Facts"}},
            {"Cells":[{"CellType":"1","TopTip":"单位净值","MainInfo":"1.2345"}]}]}""")

        template.refreshView(template.fundData, true)

        assertEquals("单位净值", template.findViewById<TextView>(R.id.top_tip).text.toString())
    }

    private fun collectTexts(v: View, out: MutableList<String>) {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collectTexts(v.getChildAt(i), out)
    }
}
