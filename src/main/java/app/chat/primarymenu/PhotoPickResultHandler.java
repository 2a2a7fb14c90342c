/*
 * Turns a picked photo into an upload preview in the menu's upload strip and starts its upload.
 * Each preview gets a retry listener that holds the photo path and a close listener. Both point
 * back to this handler, so the click listeners can reach the menu.
 */
package app.chat.primarymenu;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.settings.PhotoPickerListener;
import wind.deposit.alicechat.AliceImChatPrimaryMenu;
import wind.deposit.alicechat.FileUploadView;

/**
 * 发送图片
 */
public class PhotoPickResultHandler implements PhotoPickerListener {
    public final AliceImChatPrimaryMenu menu;

    public PhotoPickResultHandler(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }

    public void handlePhotoResult(Intent data) {
        // A missing or empty photo_path extra does nothing, while a null intent throws.
        if (!TextUtils.isEmpty(data.getStringExtra("photo_path"))) {
            menu.uploadImageLinear.setVisibility(View.VISIBLE);
            FileUploadView uploadView = new FileUploadView(menu.hostContext);
            String photoPath = data.getStringExtra("photo_path");
            uploadView.setFileName(photoPath);
            uploadView.setUploadImage(photoPath);
            // The preview starts in the uploading state with its error icon hidden.
            uploadView.setErrorMessage("上传中");
            uploadView.setErrorIconVisible(false);
            uploadView.setOnRetryClickListener(new UploadRetryListener(this, uploadView, photoPath));
            uploadView.setOnCloseClickListener(new UploadCloseListener(this, uploadView));
            menu.uploadImageLinear.addView(uploadView);
            ViewGroup.LayoutParams layoutParams = menu.customView.getLayoutParams();
            // -1 is MATCH_PARENT, so the custom view spans its parent's width once a preview
            // exists.
            layoutParams.width = -1;
            menu.customView.setLayoutParams(layoutParams);
            // The path is read from the intent again here and is the same value as photoPath.
            AliceImChatPrimaryMenu.uploadImage(menu, data.getStringExtra("photo_path"), uploadView);
        }
    }
}
