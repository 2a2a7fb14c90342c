/*
 * Binds a WeChat account after third-party login. loginListener receives the auth data, stores
 * unionId, nickName and headImgUrl, and sends a BIND_THIRD_PARTY_ACCOUNT command whose reply goes
 * to bindCallback. Result code E0000 reports success through WeChatBindCallback on the UI thread,
 * and any other code reports failure. Cancel and auth errors only show a toast and never reach the
 * callback.
 */
package account.profile

import android.content.Context
import app.trade.request.CommandRequest
import app.trade.request.TradeRequestProvider
import app.trade.handler.TradeCallbackAdapter
import app.trade.request2.TradeResultListener
import app.sky2.ValueHolder
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.share.config.PlatformName
import app.util.AppUtils2
import wind.logging.LogHelper2
import wind.deposit.bussiness.interconnect.login.net.model.ThirdPartyBind
import wind.deposit.jalrevio.bo.ThirdPartyAuthListener

/** 微信绑定 */
class WeChatBindHelper(val context: Context, val callback: WeChatBindCallback) {
    /** 授权后得到的unionId */
    private var unionId: String? = ""

    /** 授权后得到的nickName */
    private var nickName: String? = ""

    /** 授权后得到的headImgUrl */
    private var headImgUrl: String? = ""

    interface WeChatBindCallback {
        /** 绑定成功 */
        fun onWeChatBindSuccess()

        /** 绑定失败 */
        fun onWeChatBindFailure()
    }

    /** 绑定返回的结果监听 */
    private val bindCallback: TradeResultListener<ThirdPartyBind> = object : TradeResultListener<ThirdPartyBind> {
        override fun onResult(resultCode: String, message: String, id: Int, t: ThirdPartyBind) {
            // Success is posted to the UI thread, but failure is called on whichever thread
            // delivers the reply.
            if ("E0000" == resultCode) {
                ThreadUtils.runOnUiThread(WeChatBindSuccessRunnable(this@WeChatBindHelper))
            } else {
                callback.onWeChatBindFailure()
            }
        }
    }

    /** 第三方授权和登录的监听 */
    val loginListener: ThirdPartyAuthListener = object : ThirdPartyAuthListener {
        override fun onCancel(platform: PlatformName) {
            AppUtils2.showToast("取消登录", 0)
        }

        override fun onComplete(platform: PlatformName, resultData: HashMap<String, Any>) {
            // A missing map key leaves the field null, and a value that is not a String makes the
            // cast throw.
            unionId = resultData["unionId"] as String?
            nickName = resultData["nickName"] as String?
            // 昵称可按ISO-8859-1无损编码时，将其字节按UTF-8重新解码
            if (nickName != null && nickName.equals(String(nickName!!.toByteArray(charset=Charsets.ISO_8859_1), charset=Charsets.ISO_8859_1))) {
                // Example: a nickname read as "Ã©" (U+00C3 U+00A9) becomes bytes C3 A9 and decodes
                // to "é". Plain ASCII stays the same. A name with characters above U+00FF fails
                // the check, because encoding turns them into '?', so it is kept as it was.
                nickName = String(nickName!!.toByteArray(charset=Charsets.ISO_8859_1), charset=Charsets.UTF_8)
            }
            headImgUrl = resultData["headImgUrl"] as String?
            LogHelper2.logTagged("AccountInfoActivity", "login", "id = $unionId")
            LogHelper2.logTagged("AccountInfoActivity", "login", "name = $nickName")
            LogHelper2.logTagged("AccountInfoActivity", "login", "icon = $headImgUrl")
            // 绑定第三方账户
            val tradeApi = TradeRequestProvider.tradeRequest
            val params = HashMap<String, String?>()
            // type and flag are both sent as the string "1". A null nickname or headImgUrl is sent
            // as a null map value.
            params["thirdPartyId"] = unionId
            params["type"] = "1"
            params["flag"] = 1.toString()
            params["userName"] = nickName
            params["url"] = headImgUrl
            val request = CommandRequest(params, "BIND_THIRD_PARTY_ACCOUNT")
            val requestInfo = ValueHolder("绑定第三方账户")
            // ValueHolder carries the request label. The reply reaches bindCallback through
            // TradeCallbackAdapter, which is given ThirdPartyBind as the result type.
            tradeApi.sendRequest(request, TradeCallbackAdapter(bindCallback, ThirdPartyBind::class.java), requestInfo)
        }

        override fun onError(platform: PlatformName, throwable: Throwable) {
            AppUtils2.showToast("登录失败", 0)
        }
    }
}
