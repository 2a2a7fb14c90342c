/*
 * Screen for choosing how trades are confirmed, by trade password or by fingerprint. onCreate
 * loads the layout, marks the option that matches the current trade level once, and hands this
 * activity to the click listeners of the two rows. chosenSign holds the check marks in the order
 * password, then fingerprint, and selectChosen keeps at most one of them visible.
 */
package wind.deposit.bussiness.interconnect.pwd

import android.os.Bundle
import android.view.View
import android.widget.TextView

import trade.account.status.TradeAccountStatus
import app.security.settings.TradeFingerprintClickListener
import app.security.settings.TradeFingerprintToggleListener

import wind.deposit.BaseFundActivity
import wind.deposit.R

class TradeInvalidateSettingsActivity : BaseFundActivity() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    lateinit var chosenSign: Array<View>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_invalidate_manager)
        navigationBar.setTitle(getString(R.string.manage_pwd_trade_settings))

        chosenSign = arrayOf(
                findViewById(R.id.trade_invalidate_iv_pwd_trade_chosen)!!,
                findViewById(R.id.trade_invalidate_iv_fp_trade_chosen)!!
        )

        // 22: trade password, 24: fingerprint
        var target: View? = null
        // Any other level leaves target null, so no mark is changed and the layout's default
        // visibility stays.
        when (TradeAccountStatus.getTradeLevel()) {
            22 -> target = chosenSign[0]
            24 -> target = chosenSign[1]
        }
        target?.let {
            selectChosen(target)
        }

        findViewById<TextView>(R.id.trade_invalidate_tv_pwd_trade)!!
                .setOnClickListener(TradeFingerprintClickListener(this))
        findViewById<TextView>(R.id.trade_invalidate_tv_fp_trade)!!
                .setOnClickListener(TradeFingerprintToggleListener(this))
    }

    /**
     * Shows v and hides every other mark; a view that is not in chosenSign hides all of them.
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
}
