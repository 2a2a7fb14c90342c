/*
 * Screen for picking the app unlock method: password, gesture or fingerprint. chosenSign holds the
 * three check marks in that order, and the callbacks in this package mark an entry by index after
 * they change the setting. Because onResume reselects the mark from the lock level, coming back
 * from the gesture setup screen shows the current state.
 */
package wind.deposit.bussiness.interconnect.pwd

import android.os.Bundle
import android.view.View
import android.widget.TextView

import trade.account.status.TradeAccountStatus
import app.account.verifypwd.TradePwdVerifyDialog
import app.security.settings.NextTaskCallback
import app.security.settings.UnlockTypeFingerprintClickListener
import app.security.settings.UnlockTypeGestureClickListener
import app.security.settings.UnlockTypePwdClickListener

import wind.deposit.BaseFundActivity
import wind.deposit.R

/**
 * 解锁密码类型设置界面
 */
class UnlockTypeSettingActivity : BaseFundActivity() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Internal so the callbacks in this package can pass its entries to selectChosen; it is filled
     * in onCreate and must not be read before then.
     */
    internal lateinit var chosenSign: Array<View>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_invalidate_manager)
        navigationBar.setTitle(getString(R.string.manage_pwd_unlock_settings))
        chosenSign = arrayOf(
                findViewById(R.id.unlock_invalidate_iv_pwd_unlock_chosen)!!,
                findViewById(R.id.unlock_invalidate_iv_gesture_unlock_chosen)!!,
                findViewById(R.id.unlock_invalidate_iv_fp_unlock_chosen)!!
        )
        findViewById<TextView>(R.id.unlock_invalidate_tv_pwd_unlock)!!
                .setOnClickListener(UnlockTypePwdClickListener(this))
        findViewById<TextView>(R.id.unlock_invalidate_tv_gesture_unlock)!!
                .setOnClickListener(UnlockTypeGestureClickListener(this))
        findViewById<TextView>(R.id.unlock_invalidate_tv_fp_unlock)!!
                .setOnClickListener(UnlockTypeFingerprintClickListener(this))
    }

    public override fun onResume() {
        super.onResume()

        // 8: password, 16: gesture, 18: fingerprint
        var target: View? = null
        // Any other lock level selects nothing, and the marks stay as they were.
        when (TradeAccountStatus.getLockLevel()) {
            8 -> target = chosenSign[0]
            16 -> target = chosenSign[1]
            18 -> target = chosenSign[2]
        }
        target?.let {
            selectChosen(target)
        }

    }

    /**
     * Makes v the only visible mark; a view outside the array hides all three.
     */
    fun selectChosen(v: View) {
        chosenSign.forEach {
            if (it != v) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the trade password verify dialog on the framework fragmentManager under the tag
     * tradePwd, with callback wrapped in a NextTaskCallback.
     */
    fun showTradePwdDialog(callback: (String) -> Unit) {
        val dialog = TradePwdVerifyDialog()
        dialog.callback = NextTaskCallback(callback)
        dialog.show(fragmentManager, "tradePwd")
    }
}
