/*
 * Close-click holder that pairs an upload preview with the handler that created it;
 * UploadRemoveClickListener casts to this type and reads both fields.
 */
package app.chat.primarymenu;

import wind.deposit.alicechat.FileUploadView;

public final class UploadCloseListener implements FileUploadView.CloseClickListener {
    public final PhotoPickResultHandler handler;
    public final FileUploadView view;

    public UploadCloseListener(PhotoPickResultHandler handler, FileUploadView view) {
        this.handler = handler;
        this.view = view;
    }
}
