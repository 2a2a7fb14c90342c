package app.webtest.ui

import android.Manifest
import android.text.TextUtils
import android.view.View
import h.m.u.permission.PermissionUtils2
import wind.deposit.bussiness.webtestutil.WebTestUtilActivity

/**
 * 测试按钮点击监听器
 */
class TestButtonListener(private val activity: WebTestUtilActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty or null input does nothing, and no permission prompt is shown.
        if (!TextUtils.isEmpty(activity.binding?.searchInput?.text)) {
            // The non-null assertions depend on the emptiness check above.
            val url = activity.binding!!.searchInput.text!!.toString()

            // The page opens only from the callback, so storage access must be granted first. The
            // URL is captured now, at click time.
            PermissionUtils2.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                "请进行存储权限授权",
                "请进行存储权限授权",
                StoragePermissionCallback(url, activity)
            )
        }
    }
}
