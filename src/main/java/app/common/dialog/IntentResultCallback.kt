/*
 * Receives the picker's outcome: an intent carrying the photo path, or null.
 */
package app.common.dialog

import android.content.Intent

interface IntentResultCallback {
    fun onResult(intent: Intent?)
}
