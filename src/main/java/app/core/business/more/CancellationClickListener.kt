package app.core.business.more

import android.view.View
import androidx.fragment.app.Fragment
import app.core.business.more.helper.SyncState
import com.blankj.utilcode.util.ToastUtils
import wind.deposit.R

/**
 * Tells the account's cancellation state read last: cancelling, or that a cancellation can't be
 * revoked.
 */
class CancellationClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tip = if (SyncState.status == 1) R.string.account_info_tip_cancelling else R.string.account_info_tip_cant_revoke
        ToastUtils.showShort(fragment.getString(tip))
    }
}
