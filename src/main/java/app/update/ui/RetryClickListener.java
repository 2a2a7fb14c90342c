/*
 * Click handler that asks the shared DownloadManager to continue downloading; one shared instance
 * serves all views.
 */
package app.update.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
	/** 
	 * 重试下载
	 */
	@Override
	public final void onClick(View view) {
		DownloadManager.INSTANCE.continueDownload();
	}
	public static final RetryClickListener instance=new RetryClickListener();
}
