package ui.wui.dialog

import android.Manifest
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

/**
 * The explanation dialog names what each permission is for; "allow" and "don't allow" reach the
 * caller, on API 33 pictures ask for READ_MEDIA_IMAGES, and held permissions skip the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionDialogHelperTest {

    private fun shown(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("CommonAlertDialog") as CommonAlertDialog?

    private fun click(activity: FragmentActivity, id: Int) {
        shown(activity)!!.dialog!!.window!!.decorView.findViewById<TextView>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun explanationTextsAndAnswersReachTheCaller() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        fun s(id: Int) = activity.getString(id)

        PermissionDialogHelper.showPermissionDialog(activity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        ) { agree -> answers += "ok $agree" }
        ShadowLooper.idleMainLooper()
        val content = shown(activity)!!.dialog!!.window!!.decorView.findViewById<TextView>(R.id.content)
        assertEquals(s(R.string.permission_allow_alert_tip_msg1) + s(R.string.permission_file_alert_tip) + "," +
            s(R.string.permission_camera_alert_tip) + "," + s(R.string.permission_location_alert_tip) +
            s(R.string.permission_allow_alert_tip_msg2) + s(R.string.permission_allow_alert_tip_msg3), content.text.toString())
        click(activity, R.id.cancel)
        assertEquals(listOf("ok false"), answers)
        assertNull(shown(activity))

        PermissionDialogHelper.showChoosePicPermissionDialog(activity, "上传头像") { agree, perms -> answers += "pic $agree ${perms.joinToString()}" }
        ShadowLooper.idleMainLooper()
        assertEquals(s(R.string.permission_allow_alert_tip_msg1) + s(R.string.permission_picture_alert_tip) + "上传头像" +
            s(R.string.permission_allow_alert_tip_msg3),
            shown(activity)!!.dialog!!.window!!.decorView.findViewById<TextView>(R.id.content).text.toString())
        click(activity, R.id.conform)
        assertEquals("pic true ${Manifest.permission.READ_MEDIA_IMAGES}", answers.last())

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        PermissionDialogHelper.showCameraPicPermissionDialog(activity, "拍照") { agree, perms -> answers += "cam $agree ${perms.joinToString()}" }
        ShadowLooper.idleMainLooper()
        assertEquals("cam true ${Manifest.permission.CAMERA}", answers.last())
        assertNull(shown(activity))
    }
}
