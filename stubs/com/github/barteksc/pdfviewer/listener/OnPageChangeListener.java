// Stand-in for android-pdf-viewer's OnPageChangeListener (com.github.barteksc:android-pdf-viewer, not on Maven Central).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
