/*
 * Handles WeChat requests through the ShareSDK handler base class: a get-message request
 * relaunches this app, and a show-message request passes any app-extend info string to an
 * overridable String hook.
 */
package com.jalrevio.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent iLaunchMyself = this.getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Any other payload, or a null message, sends an empty string to the hook.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			onShowMessageFromWXReq(obj.extInfo);
		} else {
			onShowMessageFromWXReq("");
		}
	}
	
	public void onShowMessageFromWXReq(String Msg) {
	}
}
