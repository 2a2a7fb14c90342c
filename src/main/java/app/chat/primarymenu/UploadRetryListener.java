/*
 * Retry-click holder that keeps the handler, the preview and the photo path, so
 * UploadResendClickListener can upload the same file into the same preview again.
 */
package app.chat.primarymenu;

import wind.deposit.alicechat.FileUploadView;

public final class UploadRetryListener implements FileUploadView.RetryClickListener {
    public final PhotoPickResultHandler handler;
    public final FileUploadView view;
    public final String photoPath;

    public UploadRetryListener(PhotoPickResultHandler handler, FileUploadView view, String photoPath) {
        this.handler = handler;
        this.view = view;
        this.photoPath = photoPath;
    }
}
