package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity

/**
 * While the user is not identified (the row's tag is "action") the account opening page opens; an
 * identified row does nothing.
 */
class IdentifyClickListener(private val identifyLayout: View, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if ("action" == identifyLayout.tag) {
            val intent = Intent(fragment.requireContext(), TradePlatformActivity::class.java)
            intent.putExtra("key_operation", "open_account")
            fragment.startActivity(intent)
        }
    }
}
