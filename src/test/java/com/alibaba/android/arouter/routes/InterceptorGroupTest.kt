package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The interceptor group ARouter loads: its login interceptor stops a login-only route while nobody is logged in. */
@RunWith(RobolectricTestRunner::class)
class InterceptorGroupTest {
    @Test
    fun loginOnlyRoutesStopWithoutALoginOthersGoOn() {
        SkyProcessor.instance.loginManager.sessionStore.authData = null
        val interceptors = HashMap<Int, Class<out IInterceptor>>()
        `ARouter$$Interceptors$$BasePlatform`().loadInto(interceptors)
        val login = interceptors[1]!!.getDeclaredConstructor().newInstance()
        val results = ArrayList<String>()
        val callback = object : InterceptorCallback {
            override fun onContinue(postcard: Postcard) { results.add("go " + postcard.path) }
            override fun onInterrupt(exception: Throwable?) { results.add("stop") }
        }
        login.process(Postcard("/account/assets", "account").apply { extra = 10086 }, callback)
        login.process(Postcard("/fund/list", "fund"), callback)
        assertEquals(listOf("stop", "go /fund/list"), results)
    }
}
