/*
 * Removes an upload preview when its close control is clicked. It also drops the preview's entry
 * from the menu's file list and hides the upload strip once the strip is empty.
 */
package app.chat.primarymenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Objects;

import wind.deposit.alicechat.FileUploadView;

public final class UploadRemoveClickListener implements View.OnClickListener {
    public final FileUploadView view;

    @Override
    public final void onClick(View v) {
        FileUploadView.CloseClickListener closeListener = view.closeListener;
        // The close listener must be an UploadCloseListener, and with none set the click does
        // nothing.
        if (closeListener != null) {
            UploadCloseListener listener = (UploadCloseListener) closeListener;
            PhotoPickResultHandler handler = listener.handler;
            // The view removed is the one stored in the close listener, not this listener's own
            // field.
            FrameLayout uploadView = listener.view;
            Objects.requireNonNull(handler);
            ViewGroup parent = (ViewGroup) uploadView.getParent();
            // A preview without a parent was already removed, so a second click changes nothing.
            if (parent != null) {
                parent.removeView(uploadView);
                // The file list entry is found through the preview's tag.
                handler.menu.fileList.remove(uploadView.getTag());
                if (handler.menu.uploadImageLinear.getChildCount() == 0) {
                    handler.menu.uploadImageLinear.setVisibility(View.GONE);
                }
            }
        }
    }

    public UploadRemoveClickListener(FileUploadView view) {
        this.view = view;
    }
}
