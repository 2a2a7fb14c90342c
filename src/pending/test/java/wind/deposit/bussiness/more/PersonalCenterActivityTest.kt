package wind.deposit.bussiness.more

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import app.session2.SessionManager
import app.support.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/** The personal centre and the privacy settings it opens, while nobody is logged in. */
@RunWith(RobolectricTestRunner::class)
class PersonalCenterActivityTest {

    @Before
    fun loggedOut() {
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun loggedOutCentreOffersLoginAndOpensPrivacySettings() {
        val activity = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        val view = activity.personalCenterFragment.requireView()
        assertEquals("action", view.findViewById<View>(R.id.personal_center_layout_info).tag)
        assertEquals(View.GONE, view.findViewById<View>(R.id.personal_center_tv_logout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.personal_center_layout_account_content_first).visibility)

        view.findViewById<View>(R.id.personal_center_layout_privacy).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacySettingActivity::class.java.name, next.component!!.className)

        val privacy = Robolectric.buildActivity(PrivacySettingActivity::class.java, next).setup().get()
        privacy.findViewById<View>(R.id.privacySettingItemPermissionManage).performClick()
        val settings = shadowOf(privacy).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", privacy.packageName, null), settings.data)
    }

    @Test
    fun loggedOutSmartTextIsKeptOnTheDevice() {
        PreferenceStore.getInstance().editor.putString("smart_text", "original").commit()
        val activity = Robolectric.buildActivity(PersonalCenterActivity::class.java, Intent()).setup().get()
        val view = activity.personalCenterFragment.requireView()
        view.findViewById<View>(R.id.personal_center_layout_smart_text).performClick()
        assertTrue(view.findViewById<CheckBox>(R.id.personal_center_cb_smart_text).isChecked)
        assertEquals("wind", PreferenceStore.getInstance().prefs.getString("smart_text", null))
    }
}
