package app.fund.widget.dialog.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A title, a message and up to two buttons. {@link #init()} creates {@link #dialog}; a button
 * runs its listener with the button view and then closes the dialog.
 */
public class CommonDialog {
    public final Context context;
    public AlertDialog dialog;
    private int messageGravity = Gravity.START;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public void init() {
        dialog = new AlertDialog.Builder(context).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(String message, int gravity) {
        dialog.setMessage(message);
        messageGravity = gravity;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    private void setButton(final int which, String text, final View.OnClickListener listener) {
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
    }

    public void show() {
        dialog.show();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setGravity(messageGravity);
        }
    }
}
