/*
 * Fluent dialog setup in which each setter returns a DialogBuilder, so calls can chain; show()
 * ends the chain and returns nothing. The positive and negative buttons each take a label and a
 * DialogInterface click listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

public interface DialogBuilder {
    DialogBuilder setContext(Context context);

    DialogBuilder setCanceledOnTouchOutside(boolean isCan);

    DialogBuilder setCancelable(boolean isCan);

    DialogBuilder setTitle(String title);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(String title, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(String title, DialogInterface.OnClickListener listener);

    DialogBuilder setIcon(int resId);

    void show();
}
