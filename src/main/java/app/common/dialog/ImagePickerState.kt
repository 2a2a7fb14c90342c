/*
 * Process-wide state shared by the image picking, camera and crop steps.
 */
package app.common.dialog

import java.io.File

internal object ImagePickerState {
    var callback: IntentResultCallback? = null
    var providerAuthority: String = ""
    var tempImagePath: String? = ""
    var tempImageFile: File? = null
}
