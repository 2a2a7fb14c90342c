package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The app's alert dialog: a title, a message and up to two buttons (left confirms, right cancels).
 * A button given to the constructor only closes the dialog.
 */
public class UIAlertView extends AlertDialog {

    public UIAlertView(Context context, String title, String message, String button) {
        super(context);
        setTitle(title);
        setMessage(message);
        if (!TextUtils.isEmpty(button)) {
            setLeftButton(button, null);
        }
    }

    public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    public void setRightButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    /** Whether back and a touch outside close the dialog. */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }
}
