package wind.deposit.bussiness.interconnect.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.view.listener.ShareListener;

/** Holds the old "More" tab's share dialog. */
public class LocusPassWordView {

    /** The share targets in a list; a choice starts that share through the listener. */
    public static final class ShareDialog {
        public static final String[] TARGETS = {"微信好友", "微信朋友圈", "新浪微博", "分享到QQ"};

        private ShareDialog() {
        }

        public static AlertDialog show(Context context, final ShareListener listener) {
            return new AlertDialog.Builder(context).setItems(TARGETS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        listener.shareToWeChat();
                    } else if (which == 1) {
                        listener.shareToWechatMoments();
                    } else if (which == 2) {
                        listener.shareToSinaWeibo();
                    } else {
                        listener.shareToQQ();
                    }
                }
            }).show();
        }
    }
}
