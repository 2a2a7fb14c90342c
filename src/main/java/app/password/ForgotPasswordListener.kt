package app.password

import android.content.Intent
import android.view.View
import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity

/**
 * 忘记密码点击监听器
 */
class ForgotPasswordListener(private val fragment: TradePasswordInputFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 启动找回密码活动
        val intent = Intent(fragment.activity, FindTradePwdActivity::class.java)
        // Starting the activity is skipped when the fragment is detached.
        if (fragment.getActivity() != null) {
            fragment.getActivity()!!.startActivity(intent)
        }
    }
}
