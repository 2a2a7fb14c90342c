package com.selmetix.login.constant.model

import android.graphics.Color
import app.login.agreement.LoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The login theme's colours: the dialog background follows the active theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeConfigTest {
    @After
    fun tearDown() {
        ThemeConfig.themeType = ThemeConfig.Theme_White
    }

    @Test
    fun dialogBackgroundIsTheThemesOwn() {
        LoginManager.context = RuntimeEnvironment.getApplication()
        ThemeConfig.themeType = ThemeConfig.Theme_White
        assertEquals(Color.WHITE, ThemeConfig.getDialogBg())
        ThemeConfig.themeType = ThemeConfig.Theme_Black
        assertEquals(Color.rgb(0x1E, 0x1E, 0x1E), ThemeConfig.getDialogBg())
    }
}
