package app.core.business.more.helper

import cmd.callback.CmdCallback
import wind.deposit.windtrade.tradeplatform.bo.model.AccountCancellationStatus

/**
 * Stores the cancellation status of a successful reply in SyncState and hands it on; a failed
 * reply leaves the status at -1.
 */
class SyncCallbackAdapter(private val callback: (status: Int) -> Unit) : CmdCallback<AccountCancellationStatus> {
    override fun onResult(resultCode: String?, resultMessage: String?, nextStep: Int, data: AccountCancellationStatus?) {
        if ("E0000".equals(resultCode, ignoreCase = true) && data != null) {
            SyncState.status = data.stutas
        }
        callback(SyncState.status)
    }
}
