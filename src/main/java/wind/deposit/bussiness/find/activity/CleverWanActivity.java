/*
 * Hosts a full-screen PresenterWebView that shows a help page loaded from SiteConfig.baseUrl, with
 * JavaScript and an app cache under filesDir/webcache enabled. onCreate builds the web view, wires
 * a WebShellDelegate with an empty callback into it and loads the page. onDestroy tears the view
 * down and then calls clearWebCache, which deletes the WebView databases and both cache
 * directories through deleteRecursively, so cached files do not outlive the activity.
 */
package wind.deposit.bussiness.find.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.io.File;

import app.business.module.find.web.WebShellDelegate;
import h.m.s.util.CommonUtil2;
import app.site.SiteConfig;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

/**
 * 
 * mmhelp小歪专题页面展示
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class CleverWanActivity extends BaseWebActivity{

	public final static String TAG = CleverWanActivity.class.getName() + ":: ";
	public PresenterWebView webView;
	public WebShellDelegate webDelegate;
	
	public WebShellDelegate.WebCallback webCallback = new WebShellDelegate.WebCallback() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		hideNavigationBar(false);
		navigationBar.setTitle(getString(R.string.more_tab_help));


		webView = new PresenterWebView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);
		
		
		/**
		 *  当访问的页面需要使用javascript语言时，需要对WebView进行一些设置
		 */
		webView.getSettings().setJavaScriptEnabled(true);

		
		/** H5应用缓存--网站离线 (H5页面将浏览到的js|css|images等文件缓存(cache)在app私有文件夹下，方便下次打开时离线打开) */
		String cacheDirPath = this.getFilesDir().getAbsolutePath()+"/webcache";
		// This is the same path that clearWebCache deletes in onDestroy, so the two strings must
		// stay in step.
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		
		
		
		//设置Web视图
		webDelegate = new WebShellDelegate(this);
		// The callback is set before the delegate is handed to the web view, so it is in place
		// before the page load below starts.
		webDelegate.callback = webCallback;
		webView.setShellDelegate(webDelegate);
		
		this.setContentView(webView);
		
		String baseUrl = SiteConfig.baseUrl;
		// The page path is appended to the base URL from SiteConfig, so the base must not end
		// with a slash.
		webView.loadUrl(baseUrl+"/minisite/mmhelp/cleverwan/index.html");
	}
	
	/**
	 * Works depth-first: a directory's children are deleted before the directory itself, because
	 * File.delete does not remove a non-empty directory. A plain file skips the listing, and both
	 * cases end with the delete at the bottom; a path that does not exist is left alone.
	 */
	public void deleteRecursively(File f)
	{
	    if(f.exists())
	    {
	        if(f.isFile()) 
	        {
	            f.delete();
	        } 
	        else if(f.isDirectory()) 
	        {
	            File[] files = f.listFiles();
	            for(int i = 0; i < files.length; i++) 
	            {
	                deleteRecursively(files[i]);
	            }
	        }
	        f.delete();
	    }
	}

	public void clearWebCache(){

		//清空数据库存储缓存
		try
		{
			// The catch keeps an exception from either database deletion from stopping the
			// directory cleanup that follows.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	    
	    File appCacheDir = new File(this.getFilesDir().getAbsolutePath()+"/webcache");
	    com.selmetix.log.log1.LogHelper.d(TAG, "appCacheDir path="+appCacheDir.getAbsolutePath());

 	    // The WebView's own cache sits under getCacheDir, apart from the app cache set in onCreate
 	    // under getFilesDir, so both directories are removed.
 	    File webViewCacheDir = new File(this.getCacheDir().getAbsolutePath()+"/webviewCache");
	    com.selmetix.log.log1.LogHelper.d(TAG, "webviewCacheDir path="+webViewCacheDir.getAbsolutePath());

 	    //删除webview缓存目录
	    if(webViewCacheDir.exists()){
	    	deleteRecursively(webViewCacheDir);
	    }

	    //删除应用缓存目录
	    if(appCacheDir.exists())
	    	deleteRecursively(appCacheDir);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The view is destroyed and the field cleared first, so the cache files are removed only
		// after the web view is gone.
		if (webView!=null)
		{
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		clearWebCache();
	}
}
