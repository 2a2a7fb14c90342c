package app.result

import android.content.Intent

/** Receives the result of an activity that ActivityResultManager started under its request code. */
abstract class ActivityResultCallback {
    abstract fun handleResult(resultCode: Int, data: Intent?)
}
