// Stand-in for android-pdf-viewer's OnPageScrollListener (com.github.barteksc:android-pdf-viewer, not on Maven Central).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
