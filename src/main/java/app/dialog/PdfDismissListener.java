package app.dialog;

import android.content.DialogInterface;

/**
 * PDF点击监听
 */
public final class PdfDismissListener implements DialogInterface.OnClickListener {

    public static final PdfDismissListener INSTANCE = new PdfDismissListener();


    /**
     * 点击处理
     * @param dialogInterface 文件对话框接口
     * @param i 被点击的按钮
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 消除
        dialogInterface.dismiss();
    }

}
