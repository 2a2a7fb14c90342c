/*
 * Finishes an update check. If there is no next callback, or the next callback declines the event,
 * a failure shows the easy_up_last_version toast when asked to. A non-empty result opens the
 * update dialog for its first entry in the same way. Both methods always return true.
 */
package app.service

import app.callback.ResultCallback
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper
import wind.deposit.R

/**
 * 最新版本回调
 */
internal class LatestVersionCallback(
    private val mNext: ResultCallback<List<UpdateInfoWrapper>>?,
    private val mNotifyWhenLatest: Boolean  // 是否一直提示
) : ResultCallback<List<UpdateInfoWrapper>> {

    override fun onFailure(code: Int, errorMessage: String): Boolean {
        if (mNext == null || !mNext.onFailure(code, errorMessage)) {
            if (mNotifyWhenLatest) {
                ToastUtils.showShort(
                    StringUtils.getString(R.string.easy_up_last_version)
                )
            }
        }
        return true
    }

    /**
     * mNotifyWhenLatest is passed on as the dialog's force flag, so a check that must report its
     * outcome bypasses the six-hour silence in showUpdateDialog.
     */
    override fun onSuccess(data: List<UpdateInfoWrapper>): Boolean {
        if (data.isNotEmpty()) {
            // 先交给 next 处理，如果 next 不存在或不消费，再走默认逻辑
            if (mNext == null || !mNext.onSuccess(data)) {
                UpdateManager.showUpdateDialog(data[0], mNotifyWhenLatest)
            }
        }
        return true
    }
}
