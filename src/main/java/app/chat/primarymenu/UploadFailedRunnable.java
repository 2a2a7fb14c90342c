/*
 * Marks an upload preview as failed by showing the failure text together with a visible error
 * icon, and is meant to run on the UI thread.
 */
package app.chat.primarymenu;

import wind.deposit.alicechat.FileUploadView;

public final class UploadFailedRunnable implements Runnable {
    public final FileUploadView view;

    @Override
    public final void run() {
        FileUploadView view = this.view;
        view.setErrorMessage("上传失败");
        view.setErrorIconVisible(true);
    }

    public UploadFailedRunnable(FileUploadView view) {
        this.view = view;
    }
}
