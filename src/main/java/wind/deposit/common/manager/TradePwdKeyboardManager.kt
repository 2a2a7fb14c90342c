package wind.deposit.common.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.password.TradePasswordInputFragment

/**
 * Shows the trade-password keyboard sheet for web pages and keeps the one on screen, so the page
 * can put an error on it, clear it or close it.
 */
object TradePwdKeyboardManager {

    private const val TAG = "TradePwdKeyboard"

    /** The sheet last shown; null before the first one. */
    @JvmField
    var keyboard: TradePasswordInputFragment? = null

    /** Asks for the current trade password; type 1 starts on the text keyboard, else digits. */
    @JvmStatic
    fun showKeyboard(type: Int, activity: FragmentActivity, listener: TradePasswordInputFragment.PasswordInputListener) =
        show(activity, listener, type, "", true)

    /**
     * Asks for the new trade password when changing it; the digits give no switch or forgot-password
     * links. The text keyboard keeps them.
     */
    @JvmStatic
    fun showKeyboardForUpdate(type: Int, activity: FragmentActivity, listener: TradePasswordInputFragment.PasswordInputListener) =
        show(activity, listener, type, "请输入新交易密码", type == 1)

    /** Asks for a first trade password; digits only. */
    @JvmStatic
    fun showKeyboardForSetup(activity: FragmentActivity, listener: TradePasswordInputFragment.PasswordInputListener) =
        show(activity, listener, 0, "设置交易密码", false)

    private fun show(
        activity: FragmentActivity,
        listener: TradePasswordInputFragment.PasswordInputListener,
        type: Int,
        purpose: String,
        displayEt: Boolean
    ) {
        if (activity.isFinishing) return
        keyboard?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
        val fragment = TradePasswordInputFragment()
        fragment.arguments = Bundle().apply {
            putInt("type", type)
            putString("inputPurpose", purpose)
            putBoolean("shouldDisplayEt", displayEt)
        }
        fragment.setListener(listener)
        keyboard = fragment
        fragment.show(activity.supportFragmentManager, TAG)
    }
}
