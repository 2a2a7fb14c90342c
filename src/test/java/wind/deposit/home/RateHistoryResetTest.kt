package wind.deposit.home

import android.content.Intent
import app.support.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.Consent
import wind.deposit.TestDatabase
import wind.deposit.common.model.OpenAppRecord
import wind.deposit.db.DepositDB
import java.text.SimpleDateFormat
import java.util.Calendar

/** The main screen's rate-us history starts again 30 days after the first opening: the stored list is emptied. */
@RunWith(RobolectricTestRunner::class)
class RateHistoryResetTest {
    @After
    fun tearDown() = TestDatabase.close()

    @Test
    fun rateHistoryIsResetAfterThirtyDays() {
        TestDatabase.close()
        Consent.agree()
        val format = SimpleDateFormat("yyyy-MM-dd")
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40) }
        PreferenceStore.getInstance().editor.putString("first_login_time", format.format(day.time)).commit()
        day.add(Calendar.DAY_OF_MONTH, 39)
        DepositDB.getInstance().saveHistoryValue(4095, 3822, "record",
            arrayListOf(OpenAppRecord().apply { date = format.format(day.time); hasOpen = true }))

        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(IndexActivity::class.java, Intent(app, IndexActivity::class.java)).setup()
        assertTrue(DepositDB.getInstance().queryHistoryValue2(4095, 3822, "record").isNullOrEmpty())
        assertEquals(format.format(Calendar.getInstance().time),
            PreferenceStore.getInstance().prefs.getString("first_login_time", ""))
    }

    @Test
    fun ratePromptIsOfferedAgainThirtyDaysAfterItWasShown() {
        TestDatabase.close()
        Consent.agree()
        val format = SimpleDateFormat("yyyy-MM-dd")
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40) }
        PreferenceStore.getInstance().editor.putString("first_login_time", format.format(day.time))
            .putBoolean("has_open_dialog", true).commit()

        try {
            val app = RuntimeEnvironment.getApplication()
            Robolectric.buildActivity(IndexActivity::class.java, Intent(app, IndexActivity::class.java)).setup()
            assertFalse(PreferenceStore.getInstance().prefs.getBoolean("has_open_dialog", true))
            assertEquals(format.format(Calendar.getInstance().time),
                PreferenceStore.getInstance().prefs.getString("first_login_time", ""))
        } finally {
            PreferenceStore.getInstance().editor.remove("has_open_dialog").commit()
        }
    }
}
