package app.login.ui2

import app.login.onekey.OneKeyLoginHelper

/**
 * Closes the carrier one-key login page (the OneLogin SDK's own screen) once the user has left
 * page 2: by its close button, another login type, or a finished login.
 */
class ResetLoginTask private constructor() : Runnable {
    override fun run() {
        OneKeyLoginHelper.SingletonHolder.INSTANCE.dismissAuthPage()
    }

    companion object {
        @JvmField
        val instance = ResetLoginTask()
    }
}
