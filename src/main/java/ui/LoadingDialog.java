/*
 * Shows a loading dialog with a progress bar and a tip text. Each constructor forwards to the
 * matching Dialog constructor and then calls init, which inflates the loading layout, lets a touch
 * outside cancel by default, and caches both child views for the setters.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import wind.deposit.R;

public class LoadingDialog extends Dialog {

    private ProgressBar progress;
    private TextView tipText;

    public LoadingDialog(Context context) {
        super(context);
        init(context);
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.loading);
        setCanceledOnTouchOutside(true);
        progress = (ProgressBar) findViewById(R.id.progress);
        // The tip view is looked up under the id progressBar1, so setTip writes to whatever
        // TextView the layout gives that id.
        tipText = (TextView) findViewById(R.id.progressBar1);
    }
    public void setOnTouchOutsideCancel(boolean pOnTouchOutsideCancel) {
        setCanceledOnTouchOutside(pOnTouchOutsideCancel);
    }
    public void setProgressRes(int pProgressRes) {
        // The drawable is resolved through the dialog context's resources, so pProgressRes must be
        // a drawable id in this app.
        progress.setIndeterminateDrawable(getContext().getResources().getDrawable(pProgressRes));
    }
    public void setTip(String pText) {
        tipText.setText(pText);
    }
}
