/*
 * Calls the helper's onWeChatBindSuccess; bindCallback posts it to the UI thread on result code
 * E0000.
 */
package account.profile

internal class WeChatBindSuccessRunnable (private val helper: WeChatBindHelper) : Runnable {

    override fun run() {
        helper.callback.onWeChatBindSuccess()
    }
}
