package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.session2.SessionManager
import wind.deposit.bussiness.more.Risk2Activity

/**
 * Opens the risk survey when the account has risk info; answer_flag tells whether the user has
 * already been rated (a risk level above 0).
 */
class RiskEvaluateClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val riskInfo = SessionManager.getInstance().userInfo?.userAccount?.riskInfo ?: return
        val intent = Intent(fragment.requireContext(), Risk2Activity::class.java)
        intent.putExtra("answer_flag", riskInfo.riskLev > 0)
        fragment.startActivity(intent)
    }
}
