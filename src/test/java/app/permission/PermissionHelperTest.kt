package app.permission

import android.Manifest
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
}
