/*
 * Dialog button listener that only dismisses its dialog; DocumentOpener uses the shared INSTANCE
 * for its EXCEL "no app" alert.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Excel对话框监听器
 */
public final class ExcelDismissListener implements DialogInterface.OnClickListener {

    public static final ExcelDismissListener INSTANCE = new ExcelDismissListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 取消对话框
        dialogInterface.dismiss();
    }

}
