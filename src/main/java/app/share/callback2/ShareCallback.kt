/*
 * Declares the callbacks for the stages of a share: start, raw result data, success, cancel and
 * error. Each is given a target plus a listener of the aliased app.share.callback type.
 */
package app.share.callback2

import android.os.Bundle
import app.share.callback.ShareListener
import app.share.callback.ShareCallback as ShareStateListener

interface ShareCallback {

    fun onShareStart(target: ShareTarget, callback: ShareStateListener)

    fun onShareResult(data: Bundle?, listener: ShareListener)

    fun onShareSuccess(target: ShareTarget, callback: ShareStateListener)

    fun onShareCancel(target: ShareTarget, callback: ShareStateListener)

    fun onShareError(target: ShareTarget, callback: ShareStateListener)

}
