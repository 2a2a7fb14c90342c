/*
 * Upload callback that marks its preview as failed when the upload reports failure.
 */
package app.chat.primarymenu;

import com.blankj.utilcode.util.ThreadUtils;

import app.settings.AiUploadUtil;
import wind.deposit.alicechat.AliceImChatPrimaryMenu;
import wind.deposit.alicechat.FileUploadView;

/**
 * 照片上传失败回调
 */
public class UploadFailureCallback implements AiUploadUtil.UploadCallback {
    public final AliceImChatPrimaryMenu menu;
    public final FileUploadView view;

    public UploadFailureCallback(AliceImChatPrimaryMenu menu, FileUploadView view) {
        this.menu = menu;
        this.view = view;
    }

    public void onUploadFailed() {
        FileUploadView uploadView = view;
        // The view change is posted through ThreadUtils.runOnUiThread, so it happens on the main
        // thread whatever thread reports the failure.
        ThreadUtils.runOnUiThread(new UploadFailedRunnable(uploadView));
    }
}
