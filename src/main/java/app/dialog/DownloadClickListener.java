/*
 * Starts a download when a dialog button is clicked: the downloader, URL and file name are fixed
 * at construction and passed to DocumentOpener.download, ignoring which dialog or button fired.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * 下载点击处理器
 */
public final class DownloadClickListener implements DialogInterface.OnClickListener {

    /**
     * 下载器
     */
    public final DocumentOpener downloader;

    /**
     * 网址
     * 互联网统一资源定位符
     * Uniform Resource Locator
     */
    public final String url;

    /**
     * 文件名称
     */
    public final String fileName;


    public DownloadClickListener(DocumentOpener downloader, String url, String fileName) {
        this.downloader = downloader;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String url = this.url;
        String fileName = this.fileName;
        downloader.download(url, fileName);
    }

}
