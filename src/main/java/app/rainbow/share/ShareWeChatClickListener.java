/*
 * Click listener that renders the ShareDialog's shareTipsRoot to a bitmap and passes it to a new
 * JalreVioProcessor through shareToWeChat, with the dialog's shareCallBack reporting the outcome.
 */
package app.rainbow.share;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

import app.share.model.param.BitmapShareParams;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

public final class ShareWeChatClickListener implements View.OnClickListener {
    public final ShareDialog shareDialog;

    public ShareWeChatClickListener(final ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        ShareDialog dialog = shareDialog;
        JalreVioProcessor processor = new JalreVioProcessor();
        // The callback is set before the share call, so a completion, cancel or error each reaches
        // the dialog's image cleanup.
        processor.setCallBack(dialog.shareCallBack);
        Bitmap bitmap = ImageUtils.view2Bitmap(dialog.shareTipsRoot);
        BitmapShareParams shareParam = new BitmapShareParams();
        shareParam.bitmap = bitmap;
        processor.shareToWeChat(shareParam);
    }
}
