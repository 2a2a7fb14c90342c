/*
 * Hosts a pooled web view and turns its contents into shareable JPEG screenshots. onCreate enables
 * whole-document drawing, installs the layout and builds mShellWebView before the initViews hook
 * runs. screenShotWithCompress drives capture: webViewShot renders the page into a bitmap, and for
 * full-content shots stacks the visible navigation bar above it and an optional QR-code footer
 * with two captions below. The result goes to a cache folder as a quality-100 JPEG or squeezed to
 * a size limit, and clearScreenImages deletes that folder.
 */
package wind.deposit.bussiness.dradebex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.config.ScreenMetricsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import h.m.s.util.CommonUtil2;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.cache.ShellInit;
import wind.deposit.bussiness.dradebex.cache.WebViewPool;

import app.config.listener.RefreshListener;

/**
 * 对原生网页图片分享的支持
 *
 */
public abstract class BaseSwipeWebActivity extends BaseWebActivity implements RefreshListener {


    /**
     * Removes every screenshot written by saveBitmap or compressImageByQuality, since both name
     * their files inside getImgFolderPath().
     */
    public static void clearScreenImages() {
        File files = new File(getImgFolderPath());
        CommonUtil2.deleteRecursively(files);
    }

    /**
     * Sizes are whole kilobytes by integer division, so 1,500 bytes counts as 1 KB. The input
     * bitmap is recycled only after the file is written, and a write failure is only logged.
     */
    public static void compressImageByQuality(Bitmap image, String path, int sizelimit) {
        // 以 JPEG 格式逐步降低质量压缩，直到大小不超过 sizelimit(KB)
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        image.compress(format, quality, baos);
        int size = baos.toByteArray().length / 1024;
        while (size > sizelimit) {
            baos.reset();
            // Quality steps 100, 95 … 10, 5 in fives, then 4, 3, 2, 1 in ones. At 1 the loop
            // encodes once more and stops, so the file can still exceed sizelimit.
            if (quality >= 10 && quality <= 100) quality -= 5;
            else if (quality <= 5 && quality > 1) quality -= 1;
            else if (quality == 1) {
                image.compress(format, quality, baos);
                break;
            }
            image.compress(format, quality, baos);
            size = baos.toByteArray().length / 1024;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            // Creates the image/screen folder on first use so the FileOutputStream can open the
            // file.
            if (parent != null) parent.mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
            } finally {
                fos.close();
            }
            image.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebView.enableSlowWholeDocumentDraw must be called before any WebView is created, so it
        // comes ahead of setContentView and initSwipeViews. Without it, draw() renders only the
        // visible part of the page.
        enableSlowWholeDocumentDraw();
        setContentView(getLayoutRes());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initSwipeViews needs the layout for webview_parent, and initViews runs after it so
        // subclasses can use mShellWebView.
        initSwipeViews();
        initViews();
    }

    public void enableSlowWholeDocumentDraw() {
        WebView.enableSlowWholeDocumentDraw();
    }

    public void initViews() {

    }

    public int getLayoutRes() {
        return R.layout.web_view_swipe;
    }

    public void initSwipeViews() {
        // Takes a web view from WebViewPool built with SHELL_FACTORY, attaches it to
        // webview_parent and ties it to this activity's lifecycle.
        mShellWebView = new WebViewPool.Binder<>(this, ShellInit.SHELL_FACTORY).addToParent((ViewGroup) findViewById(R.id.webview_parent)).bindLifecycle(getLifecycle()).build();
        // Text zoom 100 keeps page text at 100 percent whatever the system font scale.
        mShellWebView.getSettings().setTextZoom(100);
    }

    private Bitmap loadBitmapFromView(View container) {
        if (container == null)
            return null;
        // ARGB_4444 uses half the memory of ARGB_8888 at lower colour depth. Translating by the
        // negative scroll draws the scrolled-to region at the bitmap origin.
        Bitmap desBitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(desBitmap);
        canvas.translate(-container.getScrollX(), -container.getScrollY());
        container.draw(canvas);
        return desBitmap;
    }

    public void loadJScript(String js) {
        try {
            // The string is handed to loadUrl unchanged; any exception is logged and swallowed.
            mShellWebView.loadUrl(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setHardwareAcc(boolean enable) {
        if (enable) {
            mShellWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mShellWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 刷新回调，由子类实现
     */
    @Override
    public abstract void onRefresh();

    /**
     * 将 WebView 内容绘制为位图；regardHeight 为 false 时截取宽高相等的区域。
     */
    private Bitmap loadBitmapFromWebView(boolean regardHeight) {

        mShellWebView.setDrawingCacheEnabled(true);
        mShellWebView.buildDrawingCache();
        Bitmap bmp = null;

        // UNSPECIFIED specs let the web view measure to its content size instead of being bounded
        // by its parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mShellWebView.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = mShellWebView.getMeasuredWidth();
        // If either measured side is zero, no bitmap is made and null is returned.
        if (measuredWidth > 0 && mShellWebView.getMeasuredHeight() > 0) {
            int measuredHeight = 0;
            try {
                measuredWidth = mShellWebView.getMeasuredWidth();
                // Example: a measured 1080 × 5000 gives a 1080 × 5000 bitmap for a full shot and a
                // 1080 × 1080 square otherwise.
                measuredHeight = (regardHeight) ? mShellWebView.getMeasuredHeight() : measuredWidth;
                bmp = Bitmap.createBitmap(measuredWidth, measuredHeight,
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                System.gc();
                try {
                    bmp = Bitmap.createBitmap(measuredWidth, measuredHeight,
                            Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            canvas.drawBitmap(bmp, 0, 0, paint);

            // Draws the web view into the new bitmap, then frees the drawing cache built above.
            mShellWebView.draw(canvas);
            mShellWebView.destroyDrawingCache();
            canvas.save();
            canvas.restore();
        }

        return bmp;
    }

    public String screenShotWithCompress(Bitmap qr_img, boolean fullContent) {
        // webViewShot returns null when a capture or composite bitmap cannot be allocated, and
        // that null is passed on.
        Bitmap wb = webViewShot(qr_img, fullContent);
        if (wb == null)
            return null;
        String imgPath = null;
        int threshold = 1000;//KB
        // Full-content shots are saved at quality 100 with no size limit; other shots go through
        // compressImageByQuality. In that branch fullContent is false, so the limit passed is 100
        // KB.
        if (fullContent) {
            imgPath = saveBitmap(wb);
        } else {
            imgPath = createNewImgFilePath();
            compressImageByQuality(wb, imgPath, fullContent ? threshold : 100);
        }
        return imgPath;
    }

    private Bitmap webViewShot(Bitmap qr_img, boolean fullContent) {
        RelativeLayout descLayout = null;
        Bitmap descView = null;
        int HeightNav = 0;
        // The navigation bar is captured only for full-content shots and only while visible;
        // HeightNav then reserves its height at the top of the composite.
        if (fullContent && navigationBar != null && navigationBar.getVisibility() == View.VISIBLE) {
            descLayout = navigationBar;
            HeightNav = descLayout.getHeight();
            descView = loadBitmapFromView(descLayout);
        }

        float density = ScreenMetricsHelper.density;
        // 排版尺寸按整数倍的屏幕密度计算
        int scale = (int) (density <= 0 ? 2 : density);
        // The QR footer is 200 × scale pixels tall, e.g. 600 px at scale 3, and is left out when
        // qr_img is null.
        int heightGuide = (qr_img == null) ? 0 : 200 * scale;
        Bitmap wb = loadBitmapFromWebView(fullContent);

        if (wb == null)
            return null;
        // Non-full shots return the square web capture with no navigation bar or footer.
        if (!fullContent) {

            return wb;
        }
        int wwidth = wb.getWidth();
        int wheight = wb.getHeight();
        Bitmap result;
        try {
            // Height stacks bar, page and footer: a 150 px bar, a 4000 px page and scale 3 give
            // 150 + 4000 + 600 = 4750 px. If allocation fails, the pieces are recycled and null is
            // returned.
            result = Bitmap.createBitmap(mShellWebView.getMeasuredWidth(), wb.getHeight() + HeightNav + heightGuide, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            if (descView != null && !descView.isRecycled())
                descView.recycle();
            wb.recycle();
            return null;
        }
        Canvas mCanvas = new Canvas(result);
        int deltY = 0;
        if (descView != null) {
            mCanvas.drawBitmap(descView, 0, deltY, null);
        }

        mCanvas.drawBitmap(wb, 0, HeightNav + deltY, null);
        mCanvas.save();

        mCanvas.restore();
        if (descView != null && !descView.isRecycled())
            descView.recycle();
        // The source pieces are recycled once copied into result.
        if (!wb.isRecycled())
            wb.recycle();

        if (qr_img != null && qr_img.getHeight() > 0
                && qr_img.getWidth() > 0) {
            int margin_size = 0;
            int color_line = 0xff999999;
            int color_back = 0xffffffff;
            int color_text = 0xff999999;
            Paint paint = new Paint();
            // margin_size is 0, so margin_top_short is 0, no divider is drawn and the white
            // background fills the whole footer.
            int margin_top_short = margin_size * scale;
            Rect rectHeadLine = new Rect(0, HeightNav + wheight,
                    (int) wwidth,
                    HeightNav + wheight + margin_top_short);
            if (margin_top_short > 0) {
                heightGuide -= margin_top_short;
                paint.setColor(color_line);

                mCanvas.drawRect(rectHeadLine, paint);
            }
            paint.setColor(color_back);
            rectHeadLine = new Rect(0,
                    HeightNav + wheight + margin_top_short,
                    (int) wwidth,
                    HeightNav + wheight + heightGuide);
            mCanvas.drawRect(rectHeadLine, paint);
            mCanvas.save();
            paint.setColor(color_text);
            paint.setTextSize(20 * scale);

            String title = "长按识别小程序码";
            String title2 = "了解更多";
            String title_max = (paint.measureText(title) > paint
                    .measureText(title2)) ? title : title2;
            // Half the width difference between the two captions; the narrower line is shifted by
            // it so both centre on the wider one. A positive value means the first caption is
            // wider.
            float width_yrhs = (paint.measureText(title) - paint.measureText(title2)) / 2.0F;

            mCanvas.restore();
            // The QR side is the footer height less 22 × scale, e.g. 600 − 66 = 534 px at scale 3,
            // leaving 33 px above and below.
            int size_sky = heightGuide - 22 * scale;
            // leftDelt is the space left after the QR, a 15 × scale gap and the wider caption;
            // halving it centres that whole group horizontally.
            int leftDelt = wwidth - size_sky - (int) (paint.measureText(title_max)) - 15 * scale;
            int x1 = (leftDelt / 2);
            int y1 = (heightGuide - size_sky) / 2;
            Bitmap sysImg = null;
            int widthSize = size_sky;
            int originSize = qr_img.getWidth();
            // The QR is rescaled to the target side only when its own width differs from it by
            // more than the vertical margin (66 px at scale 3). Otherwise it is drawn at its own
            // size and re-centred by its height.
            if (Math.abs(widthSize - originSize) > heightGuide - size_sky) {
                sysImg = Bitmap.createScaledBitmap(qr_img, widthSize, widthSize, false);
            } else {
                size_sky = qr_img.getHeight();
                y1 = (heightGuide - size_sky) / 2;
            }
            mCanvas.save();
            // Moves the origin to the top of the footer, so x1 and y1 are measured from there.
            mCanvas.translate(0, HeightNav + wheight);
            mCanvas.drawBitmap(
                    (sysImg != null) ? sysImg : qr_img,
                    x1, y1, null);

            mCanvas.restore();

            // Only the scaled copy is recycled; qr_img is left untouched.
            if (sysImg != null) {
                if (!sysImg.isRecycled())
                    sysImg.recycle();
            }
            String secondLine = "了解更多";
            secondLine = secondLine.trim();
            mCanvas.save();
            // Captions start right of the QR plus the 15 × scale gap, with y1 at the footer's
            // vertical middle.
            x1 += size_sky + 15 * scale;
            y1 = heightGuide / 2;
            {
                mCanvas.translate(x1,
                        y1 + HeightNav + wheight);
                {
                    mCanvas.save();

                    String firstLine = "长按识别小程序码";
                    // The first caption's baseline sits 16 × scale above the middle, raised
                    // further by the font descent, and shifts right only when it is the narrower
                    // line.
                    int firstLineY = -16 * scale;
                    mCanvas.translate(
                            (width_yrhs < 0) ? -width_yrhs : 0,
                            -paint.getFontMetrics().descent);
                    mCanvas.drawText(firstLine, 0, firstLineY, paint);
                    mCanvas.restore();
                }

                // The second caption lands 20 × scale below the middle (two 10 × scale offsets)
                // less the descent. It shifts right by width_yrhs only when the first caption is
                // wider.
                mCanvas.translate(
                        (width_yrhs < 0) ? 0 : width_yrhs,
                        10 * scale);
                mCanvas.translate(0, -paint.getFontMetrics().descent);
                mCanvas.drawText(secondLine, 0, 10 * scale, paint);
                mCanvas.restore();
            }
        }
        return result;
    }

    /**
     * loadImageSync blocks the calling thread until the image is fetched; an empty URL or any
     * exception yields null.
     */
    public static Bitmap getUrlBitmap(String imgurl) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(imgurl))
                bitmap = ImageLoader.getInstance().loadImageSync(imgurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static String getImgFolderPath() {
        File filesDir = CommonUtil2.getCacheDirectory();
        // Screenshots live in <cache>/image/screen, the folder that clearScreenImages deletes.
        return filesDir.getAbsolutePath() + "/image" + "/screen";
    }

    private static String createNewImgFilePath() {
        return getImgFolderPath() + File.separator
                + "screen-" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Writes a quality-100 JPEG with no size limit and returns its absolute path, or null on
     * IOException; the bitmap is not recycled here.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String path = null;
        try {
            File file = new File(createNewImgFilePath());
            if (!file.exists()) {
                // Creates the screen folder on first save so createNewFile can succeed.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            path = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
