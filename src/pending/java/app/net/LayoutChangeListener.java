/*
 * Watches the PDF view's layout and, after a genuine resize, posts an ActivityPdfRunnable 200 ms
 * later to re-apply the current page.
 */
package app.net;

import android.view.View;

import java.util.Objects;

import wind.deposit.pdf.PdfViewerActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final PdfViewerActivity activity;

    public LayoutChangeListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PdfViewerActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Old right and bottom both 0 mark the first layout, which is ignored; an unchanged size
        // such as 1080x1920 to 1080x1920 is ignored as well.
        if ((oldRight != 0 || oldBottom != 0) && (oldRight != right || oldBottom != bottom)) {
            activity.pdfView.postDelayed(new ActivityPdfRunnable(activity), 200L);
        }
    }
}
