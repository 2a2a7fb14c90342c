/*
 * On a passed fingerprint check, shows a success toast and marks chosenSign[1] as the selected
 * trade authentication.
 */
package app.security.settings

import app.auth.secret.FingerprintDialog
import com.blankj.utilcode.util.ToastUtils
import wind.deposit.bussiness.interconnect.pwd.TradeInvalidateSettingsActivity

class TradeFingerprintCheckCallback(private val activity: TradeInvalidateSettingsActivity) :
    FingerprintDialog.CheckCallback {

    override fun onCheckSuccess(result: String?) = with(activity) {
        ToastUtils.showLong("启用指纹支付成功\n下次可直接使用指纹进行支付")
        //选中指纹交易
        selectChosen(chosenSign[1])
    }

    override fun onCheckAbandon(reason: Int) {
        // Only reason 146 shows the failure toast; any other abandon reason is silent.
        if (reason == 146)
            ToastUtils.showShort("指纹交易启用失败")
    }
}
