/*
 * When run, moves the activity's PDFView to the page it is already showing. It does nothing when
 * the view is null or the document has no pages, and it holds the activity reference until it
 * runs.
 */
package app.net;

import com.github.barteksc.pdfviewer.PDFView;

import wind.deposit.pdf.PdfViewerActivity;

public final class ActivityPdfRunnable implements Runnable {
    public final PdfViewerActivity activity;

    public ActivityPdfRunnable(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PdfViewerActivity activity = this.activity;
        PDFView pdfView = activity.pdfView;
        if (pdfView != null && pdfView.getPageCount() > 0) {
            activity.pdfView.jumpTo(activity.pdfView.getCurrentPage());
        }
    }
}
