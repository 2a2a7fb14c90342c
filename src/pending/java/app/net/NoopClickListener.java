/*
 * Click listener with a shared singleton instance whose handler only reads PdfViewerActivity.TAG,
 * so a click changes nothing.
 */
package app.net;

import android.view.View;

import wind.deposit.pdf.PdfViewerActivity;

public final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(View view) {
        String TAG = PdfViewerActivity.TAG;
    }
}
