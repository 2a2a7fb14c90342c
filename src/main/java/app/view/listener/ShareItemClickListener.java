/*
 * Routes a tap on a share item to the matching ShareListener method after closing the share popup.
 */
package app.view.listener;

import listener.TouchEventListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class ShareItemClickListener implements TouchEventListener {
    public final ShareListener shareListener;
    public final SharePopup sharePopup;

    @Override
    public final void touchEvent(View view, MotionEvent event) {
        // The touched view must carry a non-null tag; SharePopup.ShareItemView sets it from
        // shareTag just before calling here.
        String shareTag = view.getTag().toString();
        PopupWindow popupWindow = this.sharePopup.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Four fixed tag strings each select one share method; any other tag only closes the
        // popup.
        if (TextUtils.equals(shareTag, "分享到QQ")) {
            this.shareListener.shareToQQ();
        } else if (TextUtils.equals(shareTag, "微信好友")) {
            this.shareListener.shareToWeChat();
        } else if (TextUtils.equals(shareTag, "微信朋友圈")) {
            this.shareListener.shareToWechatMoments();
        } else if (TextUtils.equals(shareTag, "新浪微博")) {
            this.shareListener.shareToSinaWeibo();
        }
    }

    public ShareItemClickListener(SharePopup sharePopup, ShareListener shareListener) {
        this.sharePopup = sharePopup;
        this.shareListener = shareListener;
    }
}
