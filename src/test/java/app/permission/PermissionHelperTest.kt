package app.permission

import android.Manifest
import android.app.Activity
import android.provider.Settings
import android.view.ViewGroup
import base.RootWindActivity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * A granted permission is reported at once; a refusal with "don't ask again" offers the settings
 * dialog, and its cancel button reports a cancel.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    private class Recorder : PermissionHelper.PermissionCallback {
        val events = mutableListOf<String>()
        override fun onGranted() { events += "granted" }
        override fun onDenied(permission: String) { events += "denied $permission" }
        override fun onCancel() { events += "cancel" }
    }

    @Test
    fun grantedAtOnceAndNeverAskAgainOffersSettings() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val app = shadowOf(activity.application)

        app.grantPermissions(Manifest.permission.CAMERA)
        val granted = Recorder()
        PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), granted, "需要相机权限")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("granted"), granted.events)

        app.denyPermissions(Manifest.permission.CALL_PHONE)
        val refused = Recorder()
        PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), refused, "需要电话权限")
        PermissionManager.getInstance().onRequestPermissionsResult(
            arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("需要电话权限", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("cancel"), refused.events)
    }

    class Screen : RootWindActivity() {
        override fun getMainBodyView(): ViewGroup = window.decorView as ViewGroup
    }

    /** "Don't ask again": the dialog's settings button opens the app's settings, and a grant made there is reported on return. */
    @Test
    fun settingsFromTheNeverAskAgainDialogReportsTheGrantOnReturn() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val app = shadowOf(activity.application)
        app.denyPermissions(Manifest.permission.RECORD_AUDIO)
        val asked = Recorder()
        PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), asked, "需要麦克风权限")
        PermissionManager.getInstance().onRequestPermissionsResult(
            arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()

        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("granted"), asked.events)
    }
}
