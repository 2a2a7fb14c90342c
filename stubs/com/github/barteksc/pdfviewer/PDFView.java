// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc:android-pdf-viewer, not on Maven Central), over
// pdfium-android's PdfiumCore (com.github.barteksc:pdfium-android, served). Vertical pages fitted to the view's
// width; a drag or setPositionOffset scrolls. Where pdfium's native library does not load, no document opens.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private PdfiumCore pdfiumCore;
    private PdfDocument document;
    private int pageCount;
    private float pageAspect = 1.414f;
    private float zoom = 1f;
    private float currentYOffset;
    private int currentPage;
    private float lastY;
    private boolean annotationRendering;
    private OnPageChangeListener onPageChangeListener;
    private OnPageScrollListener onPageScrollListener;
    private Bitmap pageBitmap;
    private int pageBitmapIndex = -1;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /** Height of one page fitted to the view's width, before zoom. */
    public float getOptimalPageHeight() {
        return getWidth() * pageAspect;
    }

    public float toCurrentScale(float size) {
        return size * zoom;
    }

    /** progress 0..1 over the scrollable height of the document. */
    public void setPositionOffset(float progress) {
        float docLen = toCurrentScale(getOptimalPageHeight()) * pageCount;
        moveTo((-docLen + getHeight()) * progress);
    }

    /** Scrolls so that the given page's top is at the top of the view. */
    public void jumpTo(int page) {
        moveTo(-toCurrentScale(getOptimalPageHeight()) * Math.max(0, Math.min(page, pageCount - 1)));
    }

    public PdfDocument.Meta getDocumentMeta() {
        return document == null ? new PdfDocument.Meta() : pdfiumCore.getDocumentMeta(document);
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return document == null ? new ArrayList<>() : pdfiumCore.getTableOfContents(document);
    }

    private void moveTo(float offsetY) {
        float docLen = toCurrentScale(getOptimalPageHeight()) * pageCount;
        float min = Math.min(0, getHeight() - docLen);
        currentYOffset = Math.max(min, Math.min(0, offsetY));
        float pageHeight = toCurrentScale(getOptimalPageHeight());
        int page = pageHeight <= 0 ? 0 : Math.min(Math.max(pageCount - 1, 0), (int) (-currentYOffset / pageHeight));
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
        }
        if (onPageScrollListener != null) {
            onPageScrollListener.onPageScrolled(currentPage, min == 0 ? 0 : currentYOffset / min);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveTo(currentYOffset + event.getY() - lastY);
            lastY = event.getY();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        float pageHeight = toCurrentScale(getOptimalPageHeight());
        if (document == null || pageHeight <= 0) return;
        for (int i = 0; i < pageCount; i++) {
            float top = currentYOffset + i * pageHeight;
            if (top + pageHeight < 0 || top > getHeight()) continue;
            Bitmap page = render(i, getWidth(), (int) pageHeight);
            if (page != null) canvas.drawBitmap(page, 0, top, null);
        }
    }

    private Bitmap render(int index, int width, int height) {
        if (width <= 0 || height <= 0) return null;
        if (pageBitmapIndex == index && pageBitmap != null && pageBitmap.getWidth() == width) return pageBitmap;
        try {
            pdfiumCore.openPage(document, index);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(document, bitmap, index, 0, 0, width, height, annotationRendering);
            pageBitmap = bitmap;
            pageBitmapIndex = index;
            return bitmap;
        } catch (Throwable t) {
            return null;
        }
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener pageChangeListener;
        private OnPageScrollListener pageScrollListener;
        private boolean annotations;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotations = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            pageScrollListener = listener;
            return this;
        }

        public void load() {
            onPageChangeListener = pageChangeListener;
            onPageScrollListener = pageScrollListener;
            annotationRendering = annotations;
            try {
                ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
                pdfiumCore = new PdfiumCore(getContext());
                document = pdfiumCore.newDocument(fd);
                pageCount = pdfiumCore.getPageCount(document);
                pdfiumCore.openPage(document, 0);
                int w = pdfiumCore.getPageWidthPoint(document, 0);
                int h = pdfiumCore.getPageHeightPoint(document, 0);
                if (w > 0 && h > 0) pageAspect = h / (float) w;
            } catch (Throwable t) {
                Log.e("PDFView", "cannot open " + uri + ": " + t);
                document = null;
                pageCount = 0;
                return;
            }
            currentPage = -1;
            post(() -> {
                jumpTo(defaultPage);
                if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pageCount);
            });
        }
    }
}
