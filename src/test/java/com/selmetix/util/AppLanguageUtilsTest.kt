package com.selmetix.util

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLanguageUtilsTest {
    @Test
    fun theChosenLanguageIsStoredAndAppliedAgainOnTheNextStart() {
        val app = RuntimeEnvironment.getApplication()
        AppLanguageUtils.applyLanguage(app, AppLanguageUtils.LanguageType.ENGLISH)
        AppLanguageUtils.currentLanguageType = AppLanguageUtils.LanguageType.CHINESE

        val localized = AppLanguageUtils.applySavedLanguage(app)

        assertEquals(AppLanguageUtils.LanguageType.ENGLISH, AppLanguageUtils.currentLanguageType)
        assertEquals("en", localized.resources.configuration.locales[0].language)
    }
}
