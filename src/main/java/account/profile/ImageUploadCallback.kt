/*
 * Reads the HTTP reply of the avatar upload started by UploadUserImageTask. parseResponse pulls an
 * image URL out of the JSON body, and onSuccess or onFailure then shows a toast.
 */
package account.profile

import android.text.TextUtils
import app.httplog.HttpCallback
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.Objects
import app.util.AppUtils2
import okhttp3.Call
import okhttp3.Response
import wind.logging.LogHelper2

/**
 * 图片上传回调
 */
internal class ImageUploadCallback(private val callback: ReviewStatusNotifier.UploadCallback) : HttpCallback<String?>() {
    override fun parseResponse(call: Call, response: Response): String? {
        var imgUrl: String? = null

        // Returns null unless the status is 200 and a body exists; otherwise the URL is the
        // messageBody string field of the JSON object.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            if (response.body() != null) {
                LogHelper2.log("upload user image success")
                val body = JSON.parseObject(response.body()!!.string())
                imgUrl = body.getString("messageBody")
            }
        }
        return imgUrl
    }

    override fun onSuccess(result: String?) {
        // A non-empty URL shows the success toast. A null or empty result, which parseResponse
        // gives for a non-200 status or a missing body, shows the awaiting-review toast instead.
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.showShort("图像上传成功")
        } else {
            AppUtils2.showToast("头像已上传，请等待审核", 2000)
            Objects.requireNonNull(callback)
        }
    }

    override fun onFailure(call: Call, e: Exception) {
        ToastUtils.showShort("图像上传失败")
        // Only the stack trace array is logged, not the exception message.
        LogHelper2.log(" upload user image failed, reason is:" + Arrays.toString(e.stackTrace))
    }
}
