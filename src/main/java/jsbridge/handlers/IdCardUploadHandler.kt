/*
 * Handles the server's reply to an ID-card image upload and passes a reshaped result to the
 * JavaScript callback saved for its request code. It follows the same steps as
 * IdCardUploadCallback: the body is read as a string, only resultCode E0000 fills the result, and
 * request 13543 gets a validity date from DecodeHandler.validateResult. The only difference is
 * that the result goes to the page through JsCallTask on the UI thread. Upload and parse failures
 * end in a toast.
 */
package jsbridge.handlers

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.client.android.DecodeHandler
import java.util.HashMap
import okhttp3.Call
import okhttp3.Response
import app.httplog.HttpCallback
import wind.logging.LogHelper2
import wind.deposit.bussiness.dradebex.view.BaseWebActivity

/**
 * requestCode selects the session whose "callBack" is invoked and decides whether a validity date
 * is added.
 */
class IdCardUploadHandler(val activity: BaseWebActivity, val requestCode: Int) : HttpCallback<String?>() {
    override fun onFailure(call: Call?, ioe: Exception?) {
        ioe?.printStackTrace()
        ToastUtils.showShort("上传失败：" + ioe?.message)
    }

    override fun parseResponse(call: Call?, response: Response?): String? {
        // A null response or body yields null; the parse below then fails into the catch and no
        // callback is sent.
        return response?.body()?.string()
    }

    override fun onSuccess(data: String?) {
        val response: String? = data as String?
        LogHelper2.logTagged("Log", "CardOcrResultHandler", "doCheckAndUpload  response   :$response")
        val delegate = activity.mShellWebView?.delegate
        delegate?.let {
            // A session must exist under requestCode, as the !! throws otherwise.
            val requestSession: HashMap<String, Any> = it.requestSession[requestCode]!! as HashMap<String, Any>
            val callBack = requestSession["callBack"] as String?
            var result = JSONObject()
          try {
              val responseJson: JSONObject = JSON.parseObject(response)
              // Success requires resultCode exactly "E0000"; any other value leaves result as an
              // empty object.
              if (!StringUtils.isEmpty(responseJson.getString("resultCode")) && StringUtils.equals(responseJson.getString("resultCode"), "E0000")) {
                  //识别完成
                  result.put("message", "识别完成");
                  val messageBody: JSONObject  = JSONObject()
                  messageBody.put("imgAddress", responseJson.getJSONObject("messageBody").getString("imgUrl"))
                  messageBody.put("imgID", responseJson.getJSONObject("messageBody").getString("imgId"))
                  if (requestCode == 13543) {
                      //反面的扫描会返回有效期
                      var validateResult = DecodeHandler.validateResult
                      var date = ""
                      if (!TextUtils.isEmpty(validateResult)) {
                          //有效期时间
                          if (validateResult.length == 16) {
                              // Only a 16-character value is reformatted: its last eight
                              // characters "20350101" become "2035-01-01".
                              date = validateResult.substring(8, 16);
                              val year = date.substring(0, 4)
                              val month = date.substring(4, 6)
                              val day = date.substring(6, 8)
                              date = "$year-$month-$day"
                          } else {
                              // Other non-empty lengths map to 9999-12-31; an empty value leaves
                              // date as "".
                              date = "9999-12-31"
                          }
                        }
                      LogHelper2.log("身份证有效期为：$date")
                      messageBody.put("validateDate", date)
                  }
                  result.put("messageBody", messageBody)
                  result.put("resultCode", responseJson.getString("resultCode"))
                  result.put("returnTime", responseJson.getString("returnTime"))
              } else {
                  // The page is still called afterwards, with the empty result.
                  ToastUtils.showShort("上传失败:" + responseJson.getString("message"))
              }
          } catch (e: Exception) {
              e.printStackTrace()
              ToastUtils.showShort("上传失败")
              // An exception from parsing or a missing messageBody stops here, so the page gets no
              // callback.
              return;
          }
          // The task runs on the main thread, where the web view is driven.
          ThreadUtils.runOnUiThread(JsCallTask(activity, callBack, result))
        }

    }
}
