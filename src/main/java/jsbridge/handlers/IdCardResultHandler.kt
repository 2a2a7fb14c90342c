/*
 * Turns the result of an ID-card capture or picker activity into an OCR pass and an upload, or
 * into a direct JavaScript callback in the page's web view. handleWebResult is the entry point. It
 * picks the image source from the Intent, decodes a Bitmap and hands it to recognizeCard.
 * recognizeCard runs front or back OCR, checks the JSON it returns and passes the recognized field
 * to uploadCardImage or uploadCardUrl. Those two only queue a task on the shared ThreadPool, so
 * the upload does not run on the calling thread. Request codes 13600, 13601, 13542 and 13543
 * select the card side, and 13538 returns a scan result straight to the page.
 */
package jsbridge.handlers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.client.android.CaptureActivity
import java.io.IOException
import java.util.HashMap
import app.card.ocr.CardOcrManager
import app.common.util.AppHelper
import app.threading.ThreadPool
import wind.logging.LogHelper2
import wind.deposit.bussiness.dradebex.IWebResultHandler
import wind.deposit.bussiness.dradebex.view.BaseWebActivity

object IdCardResultHandler :IWebResultHandler{

    /**
     * Accepts only a dot-separated path of JavaScript identifiers, such as "bridge.onScan", so the
     * name spliced into the javascript: URL cannot carry parentheses, quotes or spaces; "alert(1)"
     * fails the match.
     */
    private val CALLBACK_NAME = Regex("^[A-Za-z_\$][\\w\$]*(\\.[A-Za-z_\$][\\w\$]*)*\$")

    //本地照片
    public fun uploadCardImage(activity: BaseWebActivity, bitmap:Bitmap, idType:String, cardNo:String,requestCode:Int) {
        // The task is queued and this returns at once; cardNo and requestCode travel with the
        // task.
        ThreadPool.getInstance().execute(BitmapUploadTask(bitmap,idType,cardNo,activity,requestCode))
    }

    //拍照
    public fun uploadCardUrl(activity: BaseWebActivity, filePath:String, idType:String, cardNo:String, requestCode:Int) {
        // Chosen when the image exists as a file, so the path rather than the decoded bitmap goes
        // to the task.
        ThreadPool.getInstance().execute(FileUploadTask(filePath,idType,cardNo,activity,requestCode))
    }

    //ocr扫描识别
    public fun recognizeCard(activity: BaseWebActivity, bitmap:Bitmap, requestCode:Int,filePath:String) {
        // Set in the same when as result: 13600 and 13542 both scan the front, 13601 and 13543 the
        // back.
        var idType = ""//扫描类型 0:身份证正面;1:身份证反面

        var result: String = ""
        when(requestCode){
            13600 -> {//身份证正面预览识别
                idType = "0"
                result = CardOcrManager.getInstance().recognizeIdCardFront(bitmap,true,true,activity)
            }
            13601 -> {//身份证反面预览识别
                idType = "1"
                result = CardOcrManager.getInstance().recognizeIdCardBack(bitmap,true,true,activity)
            }
            13542 -> {//身份证正反面预览识别
                idType = "0"
                result = CardOcrManager.getInstance().recognizeIdCardFront(bitmap,true,true,activity)
            }
            13543 -> {//身份证反面预览识别
                idType = "1"
                result = CardOcrManager.getInstance().recognizeIdCardBack(bitmap,true,true,activity)
            }
        }
        LogHelper2.logTagged("Log", "CardOcrResultHandler", "result   ........." + result)
        // The OCR's retry prompt (models not copied yet) is no JSON: it rejects the scan like an unparsable result.
        val cardObject: JSONObject? = try { JSON.parseObject(result) } catch (e: JSONException) { null }
        // getBoolean yields a nullable Boolean, so comparing with true treats a missing "ready"
        // field the same as false.
        if(cardObject == null || cardObject.getBoolean("ready") != true){
            ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
            return;
        }
        if (StringUtils.equals(idType,"0")) {
            // Parses result a second time; for the front side the "number" field is what is sent
            // on as cardNo.
            val nameNumberObject: JSONObject? = JSON.parseObject(result);
            val certCode : String? = nameNumberObject?.getString("number")
            if (!TextUtils.isEmpty(certCode)) {
                // handleWebResult passes an empty filePath for its requestTypeStr branch, so that
                // bitmap is uploaded directly; the other branches pass the decoded file's path.
                if (TextUtils.isEmpty(filePath)) {
                    uploadCardImage(activity, bitmap,idType,certCode!!,requestCode)
                } else {
                    uploadCardUrl(activity, filePath,idType,certCode!!,requestCode)
                }
            } else {
                ToastUtils.showLong("身份证正面信息识别失败，请重新选择上传")
            }
        } else {
            val expiryDateObject: JSONObject? = JSON.parseObject(result);
            val effectiveDate : String? = expiryDateObject?.getString("date")
            // An empty or missing "date" shows the back-side failure toast instead of uploading.
            if (!TextUtils.isEmpty(effectiveDate)) {
                if (TextUtils.isEmpty(filePath)) {
                    //effectiveDate 作为身份证号
                    uploadCardImage(activity, bitmap,idType,effectiveDate!!,requestCode)
                } else {
                    uploadCardUrl(activity, filePath,idType,effectiveDate!!,requestCode)
                }
            } else {
                ToastUtils.showLong("身份证反面信息识别失败，请重新选择上传")
            }
        }
    }

    /**
     * Returns false when this handler does not take the result: a non-OK resultCode, no Intent, or
     * an unknown requestCode. Returns true once a branch has run, even if it stops early with a
     * toast.
     */
    override fun handleWebResult(activity: BaseWebActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 已进入具体分支后发生异常时仍返回 true
        var dispatched = false
        try {
            LogHelper2.logTagged("Log", "CardOcrResultHandler", "handleWebResult   resultCode :" + resultCode + "requestCode" + requestCode);
            if (data == null) {
                LogHelper2.logTagged("Log", "CardOcrResultHandler", "data == null")
            }
            // This check comes after the log so a missing Intent is still recorded; both
            // conditions give false.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return false
            }
            // Read as an int with 0 when absent; 13600 or 13601 here takes precedence over
            // requestCode and means the image came as a URI in data.data.
            val requestChange = data.getIntExtra("requestTypeStr",0);
            LogHelper2.logTagged("Log", "CardOcrResultHandler", "requestChange" + requestChange)
            var imagePath: String? = ""
            if (requestChange == 13600 || requestChange == 13601) {
                dispatched = true
                // Resolves the URI to a file path; an empty path cannot be decoded, so the user is
                // asked to pick again.
                imagePath = AppHelper.getFilePathFromUri(activity, data.data);
                if (TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                    return true
                }
                LogHelper2.logTagged("Log", "CardOcrResultHandler", "成功得到  相册地址   imagePath :" + imagePath)
                // decodeFile returns null for a missing or undecodable image, which is handled
                // like a failed recognition.
                val bitmap = BitmapFactory.decodeFile(imagePath)
                if (bitmap == null) {
                    ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                    return true
                }
                // For example, requestTypeStr 13601 scans the back, and the empty filePath makes
                // recognizeCard send the recognized date through uploadCardImage.
                recognizeCard(activity, bitmap,requestChange,"")//用来调接口时传参判断
            } else {
                LogHelper2.logTagged("Log", "CardOcrResultHandler", "else   .........")
                dispatched = true
                // In this branch the request code of the launching call decides the image source,
                // not requestTypeStr.
                when (requestCode) {
                    13542,13543 -> {//身份证正反面预览上传（相册）、身份证反面预览上传（相册)
                        // Path written by CaptureActivity under its OCR address key; it is passed
                        // on non-empty, so the upload goes by file path.
                        imagePath = data.getStringExtra(CaptureActivity.RESULT_KEY_OCR_ADDRESS);
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                            return true
                        }
                        val bitmap = BitmapFactory.decodeFile(imagePath)
                        if (bitmap == null) {
                            ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                            return true
                        }
                        recognizeCard(activity, bitmap,requestCode,imagePath!!)
                    }

                    13600,13601 -> {//拍照
                        // Camera captures report their file under "photo_path".
                        imagePath = data.getStringExtra("photo_path");
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                            return true
                        }
                        val bitmap = BitmapFactory.decodeFile(imagePath)
                        if (bitmap == null) {
                            ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                            return true
                        }
                        recognizeCard(activity, bitmap,requestCode,imagePath!!)
                    }

                    13538 ->{//扫描身份证结果
                        // With no delegate or no extras nothing reaches the page, yet true is
                        // still returned.
                        val delegate = activity.mShellWebView?.delegate
                        if (delegate != null && data.extras != null) {
                        // The page must have stored a session under 13538 holding its callback
                        // name; the !! throws if the entry is absent.
                        val requestSession: HashMap<String, Any> = delegate.requestSession[13538]!! as HashMap<String, Any>
                        val callBack = requestSession["callBack"] as String?
                        val extras = data.extras
                        // Stays an empty string when the extras lack RESULT_KEY, so the page is
                        // still called, then with "" as its argument.
                        var result: Any = ""
                        try {
                            if (null != extras) {
                                val  tmpResult =  extras.get(CaptureActivity.RESULT_KEY);
                                if (tmpResult != null) {
                                    result = tmpResult;
                                }
                            }
                            if (callBack != null && CALLBACK_NAME.matches(callBack)) {
                                // toJSONString turns the result into a JavaScript literal; a
                                // String scan result, for example, arrives as a quoted string
                                // argument.
                                activity.mShellWebView.loadUrl("javascript:" + callBack + "(" + JSON.toJSONString(result) + ")");
                            } else {
                                LogHelper2.logTagged("Log", "CardOcrResultHandler", "invalid callBack name")
                            }
                            LogHelper2.logTagged("Log", "ocr", JSON.toJSONString(result))
                        } catch (e: IOException) {
                            e.printStackTrace()
                            LogHelper2.logTagged("Log", "CardOcrResultHandler", "选相册 拿file  异常     :" + e)
                        }
                    }
                    }

                    else ->{
                        // Unknown request codes are left for other handlers.
                        return false
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            LogHelper2.logTagged("Log", "CardOcrResultHandler", "选相册 拿file  异常     :" + e)
            // dispatched tells the caller whether a branch had already claimed this result before
            // the IOException.
            return dispatched
        }
        return true
    }
}
