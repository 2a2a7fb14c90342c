/*
 * Turns share results into feedback for one activity. onComplete shows a success dialog naming the
 * platform shared to. onError toasts the share-failed text plus any error message, then adds a
 * dialog for Sina Weibo or SMS. onCancel shows a cancel toast and onStart does nothing. Dialogs
 * are owned by the activity given to the constructor, so it must still be alive when a callback
 * fires.
 */
package wind.deposit.bussiness.dradebex.share;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import ui.UIAlertView;

import wind.deposit.FundApplication;
import wind.deposit.R;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

public class JalreVioCallBack implements ShareCallBack {
    /**
     * Owner of every dialog shown here and the source of resources in onError; it is public, so it
     * can be replaced after construction.
     */
    public Activity mActivity;

    public JalreVioCallBack(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart(JalreVioProcessor.ShareType type) {

    }

    @Override
    public void onComplete(JalreVioProcessor.ShareType type) {
        // Only the five listed platforms get a dialog; any other type, including message,
        // completes silently.
        switch (type) {
            case Wechat:
                new UIAlertView(mActivity, "提示", "发送微信好友成功!", "确定").show();
                break;
            case WechatMoments:
                new UIAlertView(mActivity, "提示", "发送微信朋友圈成功!", "确定").show();
                break;
            case SinaWeibo:
                new UIAlertView(mActivity, "提示", "发送新浪微博成功!", "确定").show();
                break;
            case QQ:
                new UIAlertView(mActivity, "提示", "发送QQ好友成功!", "确定").show();
                break;
            case QQZone:
                new UIAlertView(mActivity, "提示", "发送QQ空间成功!", "确定").show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errcode, String errmsg, JalreVioProcessor.ShareType type) {
        Resources res = mActivity.getResources();
        String toast = res.getString(R.string.share_failed);
        String ok = res.getString(android.R.string.ok);
        String title = res.getString(android.R.string.dialog_alert_title);
        // The toast appears only when errmsg is neither null nor empty; the dialog below is chosen
        // by type either way.
        if (!TextUtils.isEmpty(errmsg)) {
            ToastUtils.showShort(toast + "  " + errmsg);
        }
        switch (type) {
            case SinaWeibo:
                new UIAlertView(mActivity, title, "发送新浪微博失败!", ok).show();
                break;
            case message:
                new UIAlertView(mActivity, title, "短信功能不支持！", ok).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(JalreVioProcessor.ShareType type) {
        // Reads the string through the application context, so cancel handling does not touch
        // mActivity.
        ToastUtils.showShort(FundApplication.context.getResources().getString(R.string.share_canceled));
    }
}
