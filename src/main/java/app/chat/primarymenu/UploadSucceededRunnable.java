/*
 * Marks an upload preview as uploaded by showing the success text and hiding the error icon, the
 * same view calls the failure runnable makes but with the icon hidden.
 */
package app.chat.primarymenu;

import wind.deposit.alicechat.FileUploadView;

public final class UploadSucceededRunnable implements Runnable {
    public final FileUploadView view;

    @Override
    public final void run() {
        FileUploadView view = this.view;
        view.setErrorMessage("上传成功");
        view.setErrorIconVisible(false);
    }

    public UploadSucceededRunnable(FileUploadView view) {
        this.view = view;
    }
}
