package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity

/**
 * The row's tag holds the number of bound bank cards: with cards the card management page opens,
 * without (0, or -1 when unknown) the card binding page.
 */
class CardManagerClickListener(private val cardLayout: View, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val count = cardLayout.tag as? Int ?: -1
        val intent = Intent(fragment.requireContext(), TradePlatformActivity::class.java)
        intent.putExtra("key_operation", if (count > 0) "card_manage" else "bankinput")
        fragment.startActivity(intent)
    }
}
