/*
 * Wraps a LoadingDialog that is created on first use for a Context: show creates and displays it,
 * and setProgressText writes into its progress label.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import ui.LoadingDialog;

import wind.deposit.R;

/**
 * 加载
 */
public class LoadingHelper {

    /**
     * 加载对话框
     */
    public LoadingDialog dialog;

    /**
     * 标签进度
     */
    public TextView progressLabel;

    /**
     * 上下文环境
     */
    public Context context;

    public LoadingHelper(Context context) {
        this.context = context;
    }

    public void setProgressText(String text) {

        // Text sent before show has created the dialog, or while the dialog is hidden, is dropped.
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            if (progressLabel == null) {
                // The label is looked up once and cached; that first lookup also stops outside
                // touches from cancelling the dialog.
                progressLabel = (TextView) dialog.findViewById(R.id.progressBar1);
                dialog.setOnTouchOutsideCancel(false);
            }
            progressLabel.setText(text);
        }

    }

    /**
     * 显示对话框
     */
    public void show(){
        if (this.dialog == null) {
            this.dialog = new LoadingDialog(this.context, R.style.CustomProgressDialog);
        }
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

}//end of LoadingHelper
