/*
 * Share result callback; ShareManager itself calls onFailed when no wrapper is registered or
 * dispatch throws.
 */
package app.share.callback

interface ShareCallback {
    fun onPosted()
    fun onComplete()
    fun onFailed(errorCode: String, errorMessage: String)
    fun onCancel()
}
