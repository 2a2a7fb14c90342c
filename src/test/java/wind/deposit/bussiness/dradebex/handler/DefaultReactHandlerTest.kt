package wind.deposit.bussiness.dradebex.handler

import wind.deposit.Consent
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.dradebex.constant.ParamsKey

/**
 * The web page's saved state through the JS bridge registry: "saveState" keeps a value in the
 * file_appinfo preferences and "getSavedState" reads it back; an unknown action answers nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultReactHandlerTest {

    @Test
    fun savedStateGoesThroughTheBridgeRegistry() {
        Consent.agree()
        val app = RuntimeEnvironment.getApplication()
        val handler = DefaultReactHandler(WebView(app))

        handler.execute("saveState", mapOf(ParamsKey.key(0) to "lastTab", ParamsKey.key(1) to "assets"))

        assertEquals("assets", SPUtils.getInstance("file_appinfo").getString("lastTab", null))
        assertEquals("assets", handler.execute("getSavedState", mapOf(ParamsKey.key(0) to "lastTab")))
        assertNull(handler.execute("noSuchAction", emptyMap()))
    }
}
