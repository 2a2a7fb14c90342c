/*
 * Handles requests that WeChat sends through the ShareSDK handler. A get-message request starts
 * this app's own launcher intent. A show-message request passes the extInfo of an app-extend
 * object to the String overload, or an empty string for any other message.
 */
package wind.deposit.jalrevio.wxapi;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }
    
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null && msg.mediaObject instanceof WXAppExtendObject) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            onShowMessageFromWXReq(obj.extInfo);
        } else {
            onShowMessageFromWXReq("");
        }
    }
    
    public void onShowMessageFromWXReq(String message) {
    }
}
