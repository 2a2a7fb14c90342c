package wind.deposit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.home.IndexActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** The manifest's launcher goes through the splash to IndexActivity with the server's bottom tabs. */
    @Test
    fun launcherReachesIndexActivityWithServerBottomTabs() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val easyUp = EasyUpServer()
        try {
            val last = StartApp.followStart(port, easyUp, server.data)
            assertTrue(last.javaClass.name, last is IndexActivity)
            val names = ArrayList<String>()
            collectTexts((last as IndexActivity).toolBar, names)
            assertEquals(listOf("持仓", "产品"), names)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }

    private fun collectTexts(v: View, out: MutableList<String>) {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collectTexts(v.getChildAt(i), out)
    }
}
