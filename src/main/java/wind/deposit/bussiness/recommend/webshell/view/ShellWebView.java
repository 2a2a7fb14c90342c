/*
 * Configures a WebView for script-driven pages. Both constructors run the same setup, which
 * installs the page and progress clients, registers the view itself as download handler, enables
 * JavaScript, DOM and database storage, and exposes a ShellJavaScriptInterface to scripts. Script
 * calls reach the delegate through that bridge, while page-finish events reach it from the
 * WebViewClient, so setShellDelegate feeds both paths. Download requests raise a confirmation
 * dialog that hands the URL to another activity.
 */
package wind.deposit.bussiness.recommend.webshell.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zenmenia.format.DecimalRounder;

import ui.UIAlertView;

import wind.deposit.R;
import wind.deposit.bussiness.recommend.webshell.delegate.ShellDelegate;
import wind.deposit.bussiness.recommend.webshell.listener.IWebProgressListener;
import wind.deposit.bussiness.recommend.webshell.manager.ShellJavaScriptInterface;

public class ShellWebView extends WebView implements DownloadListener {

    /**
     * Created once in initShellWeb, which every constructor runs, so setShellDelegate always finds
     * it present.
     */
    private ShellJavaScriptInterface injectedObject;
    ShellDelegate mDelegate;
    IWebProgressListener mIWebProgressListener;
    private UIAlertView mRemindAlertView;

    public ShellWebView(Context context) {
        super(context);
        cxt = context;
        initShellWeb();
    }

    public ShellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cxt = context;
        initShellWeb();
    }

    /**
     * Forwards each progress value only when a listener is set; values reported before
     * setWebProgressListener are not replayed.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mIWebProgressListener != null) {
                mIWebProgressListener.onProgressUpdate(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    WebViewClient wc = new WebViewClient() {

        @Override
        public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
            // An Escape release the page did not consume becomes a full Back press, down then up,
            // dispatched to the hosting Activity on its UI thread; other keys or non-Activity
            // contexts fall through to the default handling.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                    if (cxt != null && cxt instanceof Activity) {
                        ((Activity)cxt).runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                ((Activity)cxt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                                ((Activity)cxt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                            }
                        });
                    }
                }
            }
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sets the view visible on every finished load, whatever its visibility was, then
            // notifies the delegate.
            view.setVisibility(View.VISIBLE);
            if (mDelegate != null) {
                mDelegate.onPageFinished(view, url);
            }
        }
    };

    Context cxt;

    private void initShellWeb() {
        this.setWebViewClient(wc);
        this.setWebChromeClient(chromeClient);
        this.setDownloadListener(this);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        WebSettings settings = this.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        // Before KitKat the database path is set explicitly under the app data directory built
        // from the package name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
        }

        injectedObject = new ShellJavaScriptInterface();
        // Page scripts reach the bridge under the global name wdobject, e.g.
        // wdobject.shell_Req(str).
        addJavascriptInterface(injectedObject, "wdobject");
    }

    public void setDataSource(String filePath) {
        if (filePath != null) {
            loadUrl("file:///"+filePath);
        }
    }

    public void setShellDelegate(ShellDelegate mDelegate) {
        // A null delegate is ignored, so an earlier one cannot be cleared here; the same object
        // goes to the bridge and to onPageFinished.
        if (injectedObject != null && mDelegate != null) {
            injectedObject.setShellDelegate(mDelegate);
            this.mDelegate = mDelegate;
        }
    }

    public void setWebProgressListener(IWebProgressListener mIWebProgressListener) {
        this.mIWebProgressListener = mIWebProgressListener;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        showAlertView(url, contentLength);
    }

    protected void showAlertView(final String url, long contentLength) {
        // A dialog is built only when none exists or the previous one is not showing, so downloads
        // requested while one is open are dropped.
        if (mRemindAlertView == null || !mRemindAlertView.isShowing()) {
            mRemindAlertView = new UIAlertView(cxt, "", "",null);
            mRemindAlertView.setTitle(getResources().getString(R.string.download_remind));
            mRemindAlertView.setMessage(getResources().getString(R.string.download_size,
                    getFileDesc(contentLength)));
            mRemindAlertView.setCancel(false);
            // Confirming opens the URL with ACTION_VIEW, leaving the download to whichever app
            // handles it; the cancel handler does nothing itself.
            mRemindAlertView.setLeftButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    cxt.startActivity(intent);
                }
            });
            mRemindAlertView.setRightButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            mRemindAlertView.show();
        }

    }

    /**
     *用途:转换单位
     */
    private String getFileDesc(long contentLength) {
        int KB = 1024;
        int M = 1024 * 1024;
        int G = 1024 * 1024 * 1024;
        long T = 1024L * 1024 * 1024 * 1024;
        // Picks the largest 1024-based unit not above the length: 1536 bytes is 1.5 before
        // rounding and gets KB, 3145728 is 3.0 and gets M. Negative lengths keep the 1B default,
        // and lengths of 1024^4 or more come back as the bare number without a unit.
        String result = "1B";
        if (contentLength >= 0) {
            if (contentLength < KB) {
                // 小于1KB
                result = contentLength + "B";
            }
            else if (contentLength < M) {
                // 小于1M
                result = DecimalRounder.round(contentLength * 1.0 / KB, 1) + "KB";
            }
            else if (contentLength < G) {
                // 小于1G
                result = DecimalRounder.round(contentLength * 1.0 / M, 1) + "M";
            }
            else if (contentLength < T) {
                // 小于1T
                result = DecimalRounder.round(contentLength * 1.0 / G, 1) + "G";
            }
            else {
                result = String.valueOf(contentLength);
            }
        }
        return result;
    }

}
