/*
 * Displays a PDF in an embedded viewer. onCreate turns the "URI" path extra into a Uri and calls
 * loadPdf, which looks up a remembered start page by display name in savedPages before configuring
 * the view. A file can also come from the system picker: a granted 42042 permission result starts
 * ACTION_GET_CONTENT with request 42, and onActivityResult loads the returned Uri. Page-up and
 * page-down keys scroll the view, and onResume shows the rotate button only when system
 * auto-rotate is off.
 */
package wind.deposit.pdf;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.selmetix.log.log1.LogHelper;

import app.bootstrap.WindApp;
import app.core.MessageListener;
import app.net.LayoutChangeListener;
import app.net.NoopClickListener;
import app.net.OrientationToggleListener;
import app.util.AppUtils2;
import h.f.a.a.h.f_2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import ui.wui.dialog.CommonAlertDialog;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class PdfViewerActivity extends BaseFundActivity implements h.f.a.a.h.d, h.f.a.a.h.c, MessageListener,
		View.OnClickListener {
	public static final String	TAG	= PdfViewerActivity.class.getSimpleName();

	public PDFView							pdfView;
	public Button								rotateButton;
	/**
	 * Static, so it is shared by every instance of this activity for the life of the process. It
	 * is keyed by the name that getFileName returns.
	 */
	public static HashMap<String,Integer> savedPages = new HashMap<String, Integer>();

	public Uri									fileUri;
	public String								uriString;
	public String									fileName;
	public Integer savedPage = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
	    if (ev.getAction()==KeyEvent.ACTION_DOWN){
	         pdfView.getCurrentPage();
	       int n = pdfView.getPageCount();
	         // 按视图高度的92%翻页
	         if(ev.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP){
	        	float ScrollingOffet = pdfView.getHeight();
	        	float ScrollingOffet2 = 
	        			-(ScrollingOffet*0.92f+pdfView.getCurrentYOffset());
	        	
	        	// The scroll target is divided by the page count times getOptimalPageHeight times
	        	// pdfView.t, less one view height. Example: a view height of 1000, a current Y
	        	// offset of -3000 and 10 pages with a product of 1000 each make page up give
	        	// 2080/9000, about 0.23.
	        	float mChange =  ScrollingOffet2/(n*(pdfView.getOptimalPageHeight()*pdfView.t)-ScrollingOffet);
	        	 pdfView.setPositionOffset(mChange);
	         }
	         if(ev.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN){
	        	 float ScrollingOffet = pdfView.getHeight();
	        	float ScrollingOffet2 = 
	        			-(pdfView.getCurrentYOffset()-ScrollingOffet*0.92f);
	        	
	        	// This uses the same denominator. With the numbers above, page down gives -(-3000
	        	// - 920) = 3920, so 3920/9000, about 0.44.
	        	float mChange =  ScrollingOffet2/(n*(pdfView.getOptimalPageHeight()*pdfView.t)-ScrollingOffet);
	        	 pdfView.setPositionOffset(mChange);
	         }
	    }
	    return super.dispatchKeyEvent(ev);
	}

	public final void loadPdf(Uri uri) {
		fileName = getFileName(uri);
		if(savedPages.get(fileName) != null){
			savedPage = savedPages.get(fileName);
		}
		// 配置阅读器（监听、默认页、双击、纵向滑动）并加载文档
		h.f.a.a.k.a documentSource = new h.f.a.a.k.a(uri);
		// This comes from savedPage, which keeps its last value when the file has no entry in
		// savedPages, so PDFView.e gets 0 only if nothing was set before.
		int defaultPage = savedPage;
		f_2 listener = new f_2() {};
		pdfView.q();
		PDFView.a(pdfView, null);
		PDFView.b(pdfView, this);
		PDFView.c(pdfView, null);
		PDFView.d(pdfView, listener);
		h.f.a.a.d touchHandler = pdfView.g;
		touchHandler.e = true;
		touchHandler.c.setOnDoubleTapListener(touchHandler);
		PDFView.e(pdfView, defaultPage);
		pdfView.setSwipeVertical(true);
		pdfView.U = true;
		PDFView.f(pdfView, null);
		pdfView.V = true;
		pdfView.g.f = pdfView.J;
		pdfView.m(documentSource, null, this, null, null);
	}

	/**
	 * For content Uris, the DISPLAY_NAME column of the first row is used, and the cursor is closed
	 * in finally even if reading throws.
	 */
	public String getFileName(Uri uri) {
		String result = null;
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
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
		// This falls back to the last path segment for non-content Uris, for an empty or null
		// cursor, or for a null name. A path ending in /docs/report.pdf gives report.pdf.
		if (result == null) {
			result = uri.getLastPathSegment();
		}
		return result;
	}

	/**
	 * Walks the bookmark tree depth-first, logging each entry's b field and its c field as the
	 * page. Each level adds one "-" to tab, so a top-level call with "" logs children with "-" and
	 * grandchildren with "--". Recursion stops at an empty a list.
	 */
	public void printOutline(List<h.j.a.a.a_2> bookmarks, String tab) {
		for (h.j.a.a.a_2 bookmark : bookmarks) {
			LogHelper.i(
					TAG,
					String.format("%s %s, p %d", tab, bookmark.b,
							Long.valueOf(bookmark.c)));
			if (!bookmark.a.isEmpty()) printOutline(bookmark.a, tab + "-");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is loaded whatever the requestCode is, and the Uri is also kept in
		// fileUri.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			fileUri = uri;
			loadPdf(uri);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfview_layout);

		hideNavigationBar(true);
		
		pdfView = (PDFView) findViewById(R.id.pdfView);

		pdfView.addOnLayoutChangeListener(new LayoutChangeListener(this));

		Intent intent = getIntent();
		uriString = intent.getStringExtra("URI");
		if (!TextUtils.isEmpty(uriString)) {
			try {
				// On API 24 and above, a content Uri comes from AppUtils2.getUriForFile; older
				// versions use a plain file Uri. An exception is only printed and leaves fileUri
				// unset, so no document loads below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					fileUri = AppUtils2.getUriForFile(WindApp.getApplication(), new File(uriString));
				} else {
					fileUri = Uri.fromFile(new File(uriString));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final String	fileDisplayName	= intent.getStringExtra("pdfAttachName");

		Uri uri = fileUri;
		if (uri != null) {
			loadPdf(uri);
			if (fileDisplayName == null)
				getFileName(fileUri);
		}

		// The extra defaults to true, so the download area is hidden only when the caller passes
		// false. INVISIBLE keeps its layout space.
		if (!intent.getBooleanExtra("pdf_download", true)) {
			findViewById(R.id.downloadLayout).setVisibility(View.INVISIBLE);
		}
		
		rotateButton = (Button) findViewById(R.id.rotate);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 42042: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// On grant, this opens the picker for PDFs with request code 42, whose result
					// arrives in onActivityResult. Other request codes are ignored.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("application/pdf");

					try {
						startActivityForResult(intent, 42);
					} catch (ActivityNotFoundException ex) {
						AppUtils2.showToast("Unable to pick file. Check status of file manager.", Toast.LENGTH_SHORT);
					}
				}
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean orentationChage = false;
		try {
			// Auto-rotate counts as on only when the setting reads 1. A failed read leaves it
			// false, so the rotate button is shown.
			orentationChage = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rotateButton.setVisibility(orentationChage ? View.GONE : View.VISIBLE);
		if(!orentationChage){
			rotateButton.setOnClickListener(new OrientationToggleListener(this));
		}

		hideNavigationBar(false);
		navigationBar.setTitle("文件详情");
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 1 is handled; every other message is ignored.
		switch (msg.what) {
			case 1: {
				final CommonAlertDialog confirmDialog = new CommonAlertDialog();
				confirmDialog.setTitle("温馨提示");
				confirmDialog.setContent("没有应用可打开PDF文件，可以下载Adobe阅读器或其他PDF阅读器打开附件。");
				confirmDialog.setConformListener(NoopClickListener.INSTANCE);
				confirmDialog.showDialog(this);
			}
				break;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
