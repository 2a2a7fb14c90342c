/*
 * Click listener that renders the ShareDialog's shareTipsRoot view to a bitmap, saves it through
 * ImageSaver and shows one of two short toasts depending on whether a path came back.
 */
package app.rainbow.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import media.ImageSaver;

public final class SaveImageClickListener implements View.OnClickListener {
    public final ShareDialog dialog;

    public SaveImageClickListener(final ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ShareDialog shareDialog = this.dialog;
        // The snapshot is taken from the view as it stands at click time, with whatever images and
        // text it then shows.
        Bitmap bitmap = ImageUtils.view2Bitmap(shareDialog.shareTipsRoot);
        Context context = shareDialog.context;
        // With a context that is not an Activity nothing is saved and no toast appears, though the
        // bitmap has already been rendered.
        if (context instanceof Activity) {
            // A null or empty path from ImageSaver.saveBitmap takes the first branch; any other path
            // takes the second.
            if (TextUtils.isEmpty(ImageSaver.saveBitmap((Activity) context, bitmap))) {
                ToastUtils.showShort("\u4fdd\u5b58\u5931\u8d25");
            } else {
                ToastUtils.showShort("\u4fdd\u5b58\u6210\u529f");
            }
        }
    }
}
