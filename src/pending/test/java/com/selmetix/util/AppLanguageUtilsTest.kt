package com.selmetix.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLanguageUtilsTest {
    @Test
    fun theChosenLanguageIsStoredAndAppliedAgainOnTheNextStart() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppLanguageUtils.applyLanguage(app, AppLanguageUtils.LanguageType.ENGLISH)
        AppLanguageUtils.currentLanguageType = AppLanguageUtils.LanguageType.CHINESE

        val localized = AppLanguageUtils.applySavedLanguage(app)

        assertEquals(AppLanguageUtils.LanguageType.ENGLISH, AppLanguageUtils.currentLanguageType)
        assertEquals("en", localized.resources.configuration.locales[0].language)
    }
}
