/*
 * Shows a PDF in a PDFView, and can download one over HTTP first. downloadPdf streams a URL on a
 * background thread into a timestamp-named file in the external cache, then fires an intent with
 * that path in the URI extra; onCreate reads the same extra, turns the path into a FileProvider or
 * file URI and hands it to loadPdf. loadPdf resolves a display name, restores a remembered page
 * from the static lastPageByUri map, and registers this activity as page-change and load listener.
 * After that, onPageChanged keeps the map and the title current, and loadComplete logs the
 * document metadata and outline. Page Up and Page Down scroll by most of a screen, and a rotate
 * button toggles orientation while system auto-rotate is off.
 */
package wind.deposit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.shockwave.pdfium.PdfDocument;


import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import base.lib.util.http.HttpClientHelper;
import com.selmetix.sky.SkyProcessor;

import app.bootstrap.WindApp;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ui.wui.dialog.CommonAlertDialog;

import app.util.AppUtils2;

public class PdfViewerActivity extends BaseFundActivity implements OnPageChangeListener, OnLoadCompleteListener, View.OnClickListener {
    public static final String TAG = PdfViewerActivity.class.getSimpleName();
    /**
     * Static, so it outlives each activity instance. Despite the name it is keyed by the display
     * name from queryFileName, so two documents with the same name share one remembered page.
     */
    public static HashMap<String, Integer> lastPageByUri = new HashMap<>();
    public String fileName;
    /**
     * Zero-based page index passed to defaultPage. loadPdf overwrites it only when the map has an
     * entry, so otherwise the value from an earlier load in the same instance carries over.
     */
    public Integer currentPage = 0;
    public PDFView pdfView;
    public static String cachePath;//设置存放下载文件的路径
    public Button rotateButton;
    public LinearLayout downloadLayout;

    /**
     * uriString holds the plain file path from the URI extra. fileUri is built from it, or later
     * set from the file picker, and stays null if the conversion throws.
     */
    public String uriString;
    public Uri fileUri;

    /**
     * Returns without downloading unless the URL contains "pdf" somewhere. All network and file
     * work runs on a new thread, so the caller's thread is never blocked.
     */
    public static void downloadPdf(Context context,String url){

        if(!url.contains("pdf"))return;
        final String dirPath=context.getExternalCacheDir()+"/pdf";
        cachePath=dirPath;
        new Thread(() -> {
            FileOutputStream fos=null;
            Response response=null;
            try{
                File dirFile=new File(dirPath);
                // When mkdirs returns false, for example because the directory already exists,
                // createNewFile is tried on the same path.
                if(!dirFile.mkdirs()){
                    dirFile.createNewFile();
                }
                // The file name is the current time in milliseconds, so each download gets a new
                // file and nothing here deletes older ones.
                File file=new File(dirPath,System.currentTimeMillis()+"");
                fos=new FileOutputStream(file);
                String sessionId = SkyProcessor.getInstance().getSessionID();
                Request request = new Request.Builder()
                        .url(url)
                        .header("windsessionid", sessionId==null?"":sessionId)
                        .build();
                response=HttpClientHelper.client.newCall(request).execute();
                ResponseBody body=response.body();
                // Only a 200 with a body is written out and opened. Any other status leaves an
                // empty file behind and starts no viewer.
                if(response.code()==200&&body!=null){
                    InputStream ins=body.byteStream();
                    byte[] bytes=new byte[1024];
                    int len=-1;
                    while((len=ins.read(bytes))!=-1){
                        fos.write(bytes,0,len);
                    }
                    ins.close();
                    String path=file.getPath();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.PDF.Viewer");
                    // Limiting the intent to this app's package keeps other apps from receiving
                    // the downloaded path.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("URI", path);
                    context.startActivity(intent);
                    fos.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }finally{
                // Runs on success and on IOException alike. It closes the stream and the response
                // even if an exception skipped the explicit closes.
                closeQuietly(fos);
                closeQuietly(response);
            }
        }).start();
    }

    /**
     * Accepts null so that callers can pass resources that were never opened.
     */
    private static void closeQuietly(Closeable c){
        if(c==null)return;
        try{
            c.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview_layout);
        hideNavigationBar(true);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        final Intent intent = getIntent();
        uriString = intent.getStringExtra("URI");
        if (!TextUtils.isEmpty(uriString)){
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //我们需要给这个临时文件授权，因为File URI是不允许被分享的
                    fileUri = FileProvider.getUriForFile(WindApp.getApplication(),
                            WindApp.getApplication().getPackageName() + ".fileProvider", new File(uriString));
                } else {
                    fileUri = Uri.fromFile(new File(uriString));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When the caller supplies an attachment name, the extra file-name lookup is skipped.
        final String pdfName = intent.getStringExtra("pdfAttachName");
        if (fileUri != null) {
            //获取文件名，在头部显示
            loadPdf(fileUri);
            if (pdfName == null){
                queryFileName(fileUri);
            }
        }

        // Download controls stay visible unless the caller passes false. INVISIBLE keeps their
        // space in the layout.
        final boolean canDownload = intent.getBooleanExtra("pdf_download",true);
        if (!canDownload){
            downloadLayout.setVisibility(View.INVISIBLE);
        }
        rotateButton = (Button) findViewById(R.id.rotate);
    }

    /**
     * For content URIs it reads the provider's DISPLAY_NAME column. Otherwise, or when that yields
     * nothing, it falls back to the last path segment, so a downloaded file path ending in
     * /pdf/12345 gives "12345".
     */
    public String queryFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The page count is read before the key check and is used only by the two page keys below.
        int maxPage = pdfView.getPageCount();
        if (event.getAction()==KeyEvent.ACTION_DOWN) {
            pdfView.getCurrentPage();

            if (event.getKeyCode()==KeyEvent.KEYCODE_PAGE_UP) {
                // Each press moves 92% of the view height, leaving some overlap. The target is
                // turned into a 0..1 ratio of the scrollable length, which assumes every page has
                // the optimal height. Example: height 1000, offset -2000, 5 pages of scaled height
                // 1200 gives target -(-2000+920)=1080 and ratio 1080/(6000-1000)=0.216.
                float scrollDistance = 0.92f * pdfView.getHeight();
                float targetYOffset = -(pdfView.getCurrentYOffset() + scrollDistance);
                float targetRatio = targetYOffset / (maxPage * pdfView.toCurrentScale(
                        pdfView.getOptimalPageHeight())
                        - pdfView.getHeight());
                pdfView.setPositionOffset(targetRatio);
            }
            if (event.getKeyCode()==KeyEvent.KEYCODE_PAGE_DOWN) {
                float scrollDistance = 0.92f * pdfView.getHeight();
                // Same as Page Up, except the distance is subtracted. With the numbers above:
                // -(-2000-920)=2920, ratio 0.584. No clamping happens in this method.
                float targetYOffset = -(pdfView.getCurrentYOffset() - scrollDistance);
                float targetRatio = targetYOffset / (maxPage * pdfView.toCurrentScale(
                        pdfView.getOptimalPageHeight())
                        - pdfView.getHeight());
                pdfView.setPositionOffset(targetRatio);
            }
        }
        // The event is always passed on, so the page keys also reach the default handling.
        return super.dispatchKeyEvent(event);
    }

    @Override public void onResume() {
        super.onResume();
        boolean isAutoRotated = isAutoRotateEnabled();
        rotateButton.setVisibility(isAutoRotated ? View.GONE : View.VISIBLE);
        // The listener is attached only when the button is shown. Resuming with auto-rotate on
        // hides the button and leaves any earlier listener in place.
        if (!isAutoRotated) {
            rotateButton.setOnClickListener(v -> toggleOrientation());
        }
        hideNavigationBar(false);
        navigationBar.setTitle("文件详情");
    }

    public boolean isAutoRotateEnabled() {
        boolean result = false;
        try {
            // The setting is 1 when the accelerometer drives rotation. Any exception, including a
            // missing setting, counts as disabled.
            result = 1 == Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static final int REQUEST_PERMISSION = 42042;

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first grant result is checked, which fits a request for a single
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFile();
            }
        }
    }

    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");

        try {
            // Request code 42 is not checked in onActivityResult, which loads the data of any
            // successful result.
            startActivityForResult(intent, 42);
        } catch (ActivityNotFoundException e) {
            AppUtils2.showToast("Unable to pick file. Check status of file manager.", Toast.LENGTH_SHORT);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            fileUri = data.getData();
            loadPdf(fileUri);
        }
    }

    // 页码变化：记录当前页并显示在标题中
    @Override public void onPageChanged(int page, int pageCount) {
        // page is zero-based, so page 0 of 10 shows "name 1 / 10" in the title.
        currentPage = page;
        // Saving on every change means reopening a document with the same name resumes here.
        lastPageByUri.put(fileName, currentPage);
        setTitle(String.format("%s %s / %s", fileName, page + 1, pageCount));
    }

    //toggle orientation of the pdf screen
    public void toggleOrientation() {
        try {
            // Any orientation other than landscape, including unspecified, switches to landscape,
            // so the first tap from the default state goes to landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPdf(Uri fileUri) {
        fileName = queryFileName(fileUri);
        if (lastPageByUri.get(fileName) != null) {
            currentPage = lastPageByUri.get(fileName);
        }
        // This activity is the page-change and load listener, which drives onPageChanged and
        // loadComplete. The scroll listener does nothing.
        PDFView.Configurator confgr = pdfView.fromUri(fileUri)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onPageScroll(new OnPageScrollListener() {
                    @Override public void onPageScrolled(int page, float positionOffset) {}
                })
        ;
        confgr.load();
    }

    // 文档加载完成：输出文档信息和目录
    @Override public void loadComplete(int totalPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.i(TAG, "title = " + meta.getTitle());
        Log.i(TAG, "author = " + meta.getAuthor());
        Log.i(TAG, "subject = " + meta.getSubject());
        Log.i(TAG, "keywords = " + meta.getKeywords());
        Log.i(TAG, "creator = " + meta.getCreator());
        Log.i(TAG, "producer = " + meta.getProducer());
        Log.i(TAG, "creationDate = " + meta.getCreationDate());
        Log.i(TAG, "modDate = " + meta.getModDate());
        // The outline starts with a single dash, and each nested level adds one more.
        printOutline(pdfView.getTableOfContents(), "-");
    }

    public void printOutline(List<PdfDocument.Bookmark> toc, String indent) {
        for (PdfDocument.Bookmark node : toc) {
            // A top-level entry logs as "- Intro, p 0" and its child as "-- Part, p 1". getPageIdx
            // is zero-based.
            Log.i(TAG, String.format("%s %s, p %d", indent, node.getTitle(), node.getPageIdx()));
            if (node.hasChildren()) {
                printOutline(node.getChildren(), indent + "-");
            }
        }
    }

    @Override public void onClick(View v) {
    }

    @Override public void handleMessage(Message msg) {
        // Only message code 1 is handled. It shows a notice dialog whose confirm listener is
        // empty, so confirming just closes the dialog.
        if(msg.what==1){
            CommonAlertDialog commonAlertDialog=new CommonAlertDialog();
            commonAlertDialog.setTitle("温馨提示");
            commonAlertDialog.setContent("没有应用可打开PDF文件，可以下载Adobe阅读器或其他PDF阅读器打开附件。");
            commonAlertDialog.setConformListener(v -> {
            });
            commonAlertDialog.showDialog(this);
        }
    }
}
