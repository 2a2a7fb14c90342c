package com.selmetix.base.glide

import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkHttpGlideModuleTest {
    @Test
    fun glideLoadsUrlsThroughTheAppsOkHttpClient() {
        val app = RuntimeEnvironment.getApplication()
        val loaders = Glide.get(app).registry.getModelLoaders(GlideUrl("http://127.0.0.1/logo.png"))
        assertTrue(loaders.toString(), loaders.any { it is OkHttpUrlLoader })
    }
}
