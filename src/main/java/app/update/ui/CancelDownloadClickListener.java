/*
 * Click handler that stops a running download on the shared DownloadManager's downloader by
 * clearing its downloading flag and marking it paused.
 */
package app.update.ui;

import android.view.View;

import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader;

public final class CancelDownloadClickListener implements View.OnClickListener {
	/** 
	 * 放弃下载
	 */
	@Override
	public final void onClick(View view) {
		UpdatableItemDownloader downloader = DownloadManager.INSTANCE.getDownloader();
		// Does nothing when there is no downloader or it is not downloading.
		if (downloader != null && downloader.isDownloading()) {
			downloader.setDownloading(false);
			downloader.setPaused(true);
		}
	}
	public static final CancelDownloadClickListener instance=new CancelDownloadClickListener();
}
