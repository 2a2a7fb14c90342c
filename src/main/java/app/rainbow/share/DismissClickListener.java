/*
 * Click listener that closes the ShareDialog passed to it; ShareDialog attaches it to its dismiss
 * image.
 */
package app.rainbow.share;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ShareDialog dialog;

    public DismissClickListener(final ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
