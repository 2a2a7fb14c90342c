package app.webtest.ui

import android.content.Intent
import h.m.s.util.CommonUtil2
import h.m.u.permission.PermissionUtils2
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.db.CommDao
import com.selmetix.log.log2.WLog2
import android.text.TextUtils
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.bussiness.webtestutil.WebTestUtilActivity
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

/**
 * 存储权限回调
 */
class StoragePermissionCallback(private val url: String, private val activity: WebTestUtilActivity) : PermissionUtils2.Callback2 {
    /**
     * The history entry is built from the input field as it reads at grant time, not from url.
     */
    override fun onGranted() {
        CommonUtil2.showToast(url)

        //加到历史记录里面
        if (!TextUtils.isEmpty(activity.binding?.searchInput?.text)) {
            val model = HistoryUrlModel(activity.binding!!.searchInput.text.toString())
            // Saving by key means an existing entry for the same URL is updated rather than added
            // again.
            CommDao.getInstance().createOrUpdateByKey(model, HistoryUrlModel::class.java)
        }

        // The page title is fixed, and url is the value captured when the button was clicked.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("title", "网页测试")
        intent.putExtra("url", url)
        WLog2.log(activity, WLog2.LogLevel.M_INFO, "web test", "web test url ### $url")

        // 打开网页测试页面
        activity.startActivity(intent)
    }

    override fun onDenied(permission: String?) {
        ToastUtils.showShort("请进行存储权限授权")
    }

    override fun onAccepted() {
        ToastUtils.showShort("请进行存储权限授权")
    }
}
