package app.router.login

import app.bootstrap.WindApp
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import sky.client.SkyClientConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginInterceptorTest {
    @Test
    fun aPageThatNeedsLoginIsStoppedWithoutASessionAndOthersPass() {
        // the app's Sky settings, and a user without a session
        SkyInitApi.config = WindApp.getConfig() as SkyClientConfig
        SkyProcessor.instance.loginManager.sessionStore.authData = null
        val passed = mutableListOf<String>()
        val stopped = mutableListOf<String>()
        fun go(path: String, extra: Int) {
            val card = Postcard(path, "fund").also { it.extra = extra }
            LoginInterceptor().process(card, object : InterceptorCallback {
                override fun onContinue(postcard: Postcard) { passed += postcard.path }
                override fun onInterrupt(exception: Throwable?) { stopped += path }
            })
        }

        go("/fund/assets", 10086)
        go("/fund/about", 0)

        assertEquals(listOf("/fund/assets"), stopped)
        assertEquals(listOf("/fund/about"), passed)
    }
}
