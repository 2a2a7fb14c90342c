/*
 * Acts on the permission dialog's outcome and continues photo picking through PhotoPickerPrompt
 * when the flag is true.
 */
package app.settings

import android.content.Context
import app.site.PermissionCallback
import h.m.s.util.CommonUtil2
import app.support.ResourceHelper
import h.m.u.permission.PermissionUtils2
import wind.deposit.R

class PermissionResultHandler(
    private val target: Context,
    private val required: Array<String>,
    private val listener: PhotoPickerListener,
) : PermissionCallback {
    override fun permissionOK(granted: Boolean) {
        // A true flag triggers a second request through PermissionUtils2, with the ask-again text
        // as both messages; false only shows that text as a toast.
        if (granted) {
            val msg = ResourceHelper.getResString(R.string.permission_rationale_ask_again)
            PermissionUtils2.requestPermissions(
                target,
                required, msg, msg,
                PhotoPickerPrompt(target, listener)
            )
        } else {
            CommonUtil2.showToastResId(R.string.permission_rationale_ask_again)
        }
    }
}
