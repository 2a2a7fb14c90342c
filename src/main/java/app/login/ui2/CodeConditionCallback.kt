/*
 * Receives the outcome of a verification-code step. On success it wraps the returned token in a
 * VerifyState marked successful and posts it to the host view model's thirdPartyState. Both error
 * overloads pass straight to CallbackDispatcher.
 */
package app.login.ui2

import app.common.Callback2
import app.common.CallbackDispatcher
import app.account.verify.VerifyState
import login.ui.verify.VerifyToken

class CodeConditionCallback(val viewModel: VerifyCodeForm) : Callback2<VerifyToken> {
    override fun call(codeCondition: VerifyToken) {
        val verifyData = VerifyState()
        verifyData.isSuccess = true
        verifyData.sessionHolder = codeCondition
        viewModel.host.viewModel.thirdPartyState.postValue(verifyData)
    }

    override fun error(code: Int, subCode: Int, msg: String?) {
        CallbackDispatcher.dispatchError(this, code, subCode, msg)
    }

    override fun error(code: Int, msg: String?) {
        CallbackDispatcher.dispatchShortError(this, code, msg)
    }
}
