/*
 * Opens a fund announcement's attachment on the UI thread. It copies the announcement into an
 * AttachInfo and decides whether the link is a document to download or a page for the system to
 * view. It then derives a cache path under external storage. From there it opens the cached copy,
 * downloads directly, or asks the user first through a dialog when off Wi-Fi. DocumentOpener,
 * built from the handler's context, does the file naming, opening and downloading.
 */
package app.message.notice;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import business.report.AttachInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.sky.SkyProcessor;

import app.common.strings.ExceptionReporter;
import app.support.ValueParser;
import app.dialog.DocumentOpener;
import app.dialog.DownloadClickListener;
import app.dialog.DismissListener;
import upload.UrlConfig;

import java.io.File;
import java.util.Locale;

import wind.deposit.bussiness.message.model.FundAnnouncementInfo;

public class AttachmentOpener implements Runnable {
    public final FundAnnouncementInfo announcement;
    public final AnnouncementResultHandler resultHandler;

    public AttachmentOpener(AnnouncementResultHandler announcementResultHandler, FundAnnouncementInfo fundAnnouncementInfo) {
        this.resultHandler = announcementResultHandler;
        this.announcement = fundAnnouncementInfo;
    }

    @Override
    public void run() {
        DocumentOpener attachmentDownloader = new DocumentOpener(resultHandler.context);
        AttachInfo attachInfo = new AttachInfo();
        attachInfo.setAttachId(announcement.id);
        attachInfo.setAttachUrl(announcement.attechmentUrl);
        attachInfo.setDocTitle(announcement.title);
        attachInfo.setAttachShowSize(announcement.size);
        // Stops before any other work when the downloader's downloading flag is set.
        if (attachmentDownloader.downloading) {
            return;
        }
        String downloadUrl;
        if (attachInfo.getAttachName() == null) {
            downloadUrl = attachInfo.getAttachUrl();
            // Only the seven listed PDF and Office extensions are downloaded; they match
            // case-insensitively and are stored in lower case, so "PDF" becomes "pdf".
            String extension = attachmentDownloader.getFileExtension(downloadUrl);
            if (extension.equalsIgnoreCase("pdf")
                    || extension.equalsIgnoreCase("doc")
                    || extension.equalsIgnoreCase("docx")
                    || extension.equalsIgnoreCase("xls")
                    || extension.equalsIgnoreCase("xlsx")
                    || extension.equalsIgnoreCase("ppt")
                    || extension.equalsIgnoreCase("pptx")) {
                attachInfo.setExtName(extension.toLowerCase(Locale.getDefault()));
            } else {
                // Not a document type: let the system open the link
                attachmentDownloader.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl)));
                return;
            }
        } else {
            downloadUrl = attachInfo.getAttachUrl() + attachInfo.getAttachName();
        }
        // Cached and newly downloaded files share this directory; it is created on first use so
        // later writes have a parent.
        String attachDir = Environment.getExternalStorageDirectory() + "/wind/attechment/";
        File file = new File(attachDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (attachInfo.getDocTitle() == null) {
            attachInfo.getDisplayName();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(attachInfo.getDocTitle());
            attachInfo.getExtName();
            sb.toString();
        }
        String attachUrl = attachInfo.getAttachUrl();
        String fileName;
        // Bulletin links take the text after "bulletin/" (9 characters), so ".../bulletin/a.pdf"
        // gives "a.pdf". Other links use the URL's hash code followed by the text from the last
        // dot, such as "123456.pdf".
        if (TextUtils.isEmpty(attachUrl) || attachUrl.contains("bulletin/")) {
            fileName = attachmentDownloader.sanitizeFileName(downloadUrl.substring(downloadUrl.lastIndexOf("bulletin/") + 9));
        } else {
            fileName = "" + attachUrl.hashCode() + attachmentDownloader.sanitizeFileName(attachUrl.substring(attachUrl.lastIndexOf(".")));
        }
        String localPath = ExceptionReporter.newBuilder(attachDir).append(attachmentDownloader.sanitizeFileName(fileName)).toString();
        // Without a session only an already downloaded copy can be opened
        if (SkyProcessor.getInstance().getSession() == null) {
            if (ExceptionReporter.fileExists(localPath)) {
                attachmentDownloader.openDocument(localPath);
                return;
            } else {
                ToastUtils.showShort("网络异常，请稍后重试");
                return;
            }
        }
        // The local path is already fixed, so a link not starting with http is cached under its
        // original name while it is fetched from the address built from the attachment id.
        boolean startsWith = downloadUrl.startsWith("http");
        String wifiTypeName = "WIFI";
        if (!startsWith) {
            downloadUrl = String.format(UrlConfig.ATTACHMENT_URL_FORMAT, new Object[]{Integer.valueOf(attachInfo.getAttachId())});
        }
        String attachShowSize = attachInfo.getAttachShowSize();
        // Converts the shown size to kilobytes for the prompt rule: "50K" gives 50, any size
        // containing M counts as 200 so it exceeds 100, and a null size or one without K or M
        // stays 0.
        float sizeKb = 0.0f;
        if (attachShowSize != null && attachShowSize.indexOf("K") >= 0) {
            sizeKb = ValueParser.parseFloatOr(attachShowSize.replaceAll("K", ""), 0.0f);
        } else if (attachShowSize != null && attachShowSize.indexOf("M") >= 0) {
            sizeKb = 200.0f;
        }
        if (ExceptionReporter.fileExists(localPath)) {
            attachmentDownloader.openDocument(localPath);
        } else {
            boolean wifiConnected = false;
            // Scans every network for a connected one whose type name is WIFI; a missing manager
            // or network list leaves the flag false, which counts as mobile data.
            ConnectivityManager connectivityManager = (ConnectivityManager) attachmentDownloader.context.getApplicationContext().getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    int i = 0;
                    while (true) {
                        if (i >= allNetworkInfo.length) {
                            break;
                        } else if (allNetworkInfo[i].getTypeName().equals(wifiTypeName) && allNetworkInfo[i].isConnected()) {
                            wifiConnected = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
            // Off Wi-Fi, ask before downloading large or unknown-size attachments
            if (!wifiConnected && (sizeKb <= 0.0f || sizeKb > 100.0f)) {
                // The message asks the user to agree to opening the attachment on a 2G/3G
                // connection and appends the raw size text; the positive button hands the URL and
                // path to DownloadClickListener, and cancel only dismisses.
                String message = ExceptionReporter.concat("为保护您的流量，请确认同意在2G/3G网络下打开附件，大小约为:", attachShowSize);
                new AlertDialog.Builder(attachmentDownloader.context).setTitle("提示").setMessage(message).setPositiveButton("马上打开", new DownloadClickListener(attachmentDownloader, downloadUrl, localPath)).setNegativeButton("取消", DismissListener.INSTANCE).create().show();
            } else {
                attachmentDownloader.download(downloadUrl, localPath);
            }
        }
    }
}
