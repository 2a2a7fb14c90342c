/*
 * Retries an upload when a preview's retry control is clicked, using the path and view stored in
 * its UploadRetryListener.
 */
package app.chat.primarymenu;

import android.view.View;
import android.widget.Toast;

import wind.deposit.alicechat.AliceImChatPrimaryMenu;
import wind.deposit.alicechat.FileUploadView;

public final class UploadResendClickListener implements View.OnClickListener {
    public final FileUploadView view;

    @Override
    public final void onClick(View v) {
        FileUploadView.RetryClickListener retryListener = view.retryListener;
        // Without a retry listener the click is ignored, and any other listener type makes the
        // cast throw.
        if (retryListener != null) {
            UploadRetryListener listener = (UploadRetryListener) retryListener;
            PhotoPickResultHandler handler = listener.handler;
            FileUploadView uploadView = listener.view;
            String photoPath = listener.photoPath;
            Toast.makeText(handler.menu.hostContext, "正在重新上传", Toast.LENGTH_SHORT).show();
            // The preview goes back to the uploading text, but its error icon is left as it was.
            uploadView.setErrorMessage("上传中");
            AliceImChatPrimaryMenu.uploadImage(handler.menu, photoPath, uploadView);
        }
    }

    public UploadResendClickListener(FileUploadView view) {
        this.view = view;
    }
}
