/*
 * Handles the result of the fingerprint dialog for unlock setup: success shows a toast and marks
 * the fingerprint option, and only abandon reason 146 shows a failure toast.
 */
package wind.deposit.bussiness.interconnect.pwd

import com.blankj.utilcode.util.ToastUtils

import app.auth.secret.FingerprintDialog

class FingerprintUnlockCheckCallback(val activity: UnlockTypeSettingActivity) : FingerprintDialog.CheckCallback {
    override fun onCheckAbandon(reason: Int) {
        when (reason) {
            146 -> ToastUtils.showShort("启用指纹失败")
        }
    }

    override fun onCheckSuccess(secret: String?) {
        ToastUtils.showShort("设置成功")
        activity.selectChosen(activity.chosenSign[2])
    }
}
