/*
 * Checks AppUtils2.requestPermissions with a PermissionUtils.FullCallback that collects granted
 * and denied permissions. A permission already held is granted at once with no dialog; a missing
 * one first shows an explanation dialog with the given text, and pressing its negative button
 * reports the permission as denied without granting it.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.blankj.utilcode.util.PermissionUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The permission request the web page's dial and save-image actions go through. */
@RunWith(RobolectricTestRunner::class)
class AppUtils2Test {
    private val granted = mutableListOf<String>()
    private val denied = mutableListOf<String>()
    private val callback = object : PermissionUtils.FullCallback {
        override fun onGranted(list: MutableList<String>) { granted += list }
        override fun onDenied(forever: MutableList<String>, list: MutableList<String>) { denied += list }
    }

    @Test
    fun heldPermissionIsGrantedWithoutAsking() {
        // Granting through the Robolectric shadow makes the app hold CALL_PHONE before the
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppUtils2.requestPermissions(activity, "why", arrayOf(Manifest.permission.CALL_PHONE), null, callback)
        assertEquals(listOf(Manifest.permission.CALL_PHONE), granted)
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun refusedExplanationCountsAsDenial() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppUtils2.requestPermissions(activity, "why", arrayOf(Manifest.permission.CALL_PHONE), null, callback)
        // Without a prior grant the request shows an AlertDialog whose message is the explanation
        // passed in.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("why", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs whatever the button click posted before the lists are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.CALL_PHONE), denied)
        assertEquals(emptyList<String>(), granted)
    }
}
