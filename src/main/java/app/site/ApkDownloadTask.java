/*
 * Downloads an upgrade APK in the background and reports percentage progress through
 * UpgradeNotifier's notification. Back on the main thread, it hands the file to the system
 * installer if the file exists, is larger than 100 bytes and has the same signing certificates as
 * the running app. doInBackground writes to the fixed UpgradeNotifier.apkPath and returns that
 * path, or an empty string on failure. onProgressUpdate and onPostExecute both go through
 * UpgradeNotifier.updateProgress with the shared notifier and context, and a value of 100 there
 * clears the notification.
 */
package app.site;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import h.m.s.util.CommonUtil2;
import app.util.AppUtils2;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkDownloadTask extends AsyncTask {
    /**
     * Holds the notification state that is reused by every progress call and by the final clear.
     */
    public final UpgradeNotifier notifier;

    public final Context context;

    public ApkDownloadTask(UpgradeNotifier notification, Context context) {
        this.notifier = notification;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        String string = UpgradeNotifier.apkPath;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // execute(url) on this raw AsyncTask hands in an Object[], not a String[].
        String[] paths = Arrays.copyOf(objects, objects.length, String[].class);
        String tempFilePath = "";
        Response response = null;
        FileOutputStream outputStream = null;

        try {
            // An empty result string is the failure signal that onPostExecute checks first.
            if (paths[0] == null || TextUtils.isEmpty(paths[0])) return tempFilePath;

            // 下载安装包
            response = CommonUtil2.getResponse(paths[0]);

            if (response != null && response.code() == 200) {
                ResponseBody responseBody = response.body();

                if (responseBody == null) return tempFilePath;

                int len = 0;

                byte[] bytes = new byte[4096];
                int progress = 0, lastProgress = 0, totalProgress = 0;

                // OkHttp reports -1 when the server sends no length. With that, or any length up
                // to 10, no bytes are copied, which leaves an empty file that fails the size check
                // in onPostExecute.
                long totalSize = responseBody.contentLength();
                File apkFile = new File(UpgradeNotifier.apkPath);
                // Deleting first means the append-mode stream below starts on an empty file rather
                // than extending an earlier download.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                if (!apkFile.exists()) {
                    apkFile.getParentFile().mkdirs();
                    apkFile.createNewFile();
                }
                outputStream = new FileOutputStream(apkFile, true);
                if (totalSize > 10) {
                    InputStream inputStream = responseBody.byteStream();
                    while ((len = inputStream.read(bytes)) != -1) {
                        totalProgress += len;
                        outputStream.write(bytes, 0, len);
                        outputStream.flush();
                        // Percent from bytes received so far: 2048 of 8192 gives 25. Publishing
                        // only when the value changes limits updates to about one per percent.
                        progress = (int) (totalProgress * 1.0 / totalSize * 100);
                        if (progress != lastProgress) {
                            // Passing an Integer[] directly makes it the varargs array itself,
                            // which is why onProgressUpdate can cast its argument to Integer[].
                            publishProgress(new Integer[]{progress});
                            lastProgress = progress;
                        }
                    }
                    outputStream.close();
                }
            } else {
                return tempFilePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return tempFilePath;
        } finally {
            // Runs on every exit, including the early returns, so the file handle and response
            // body are released. Closing a stream already closed in the loop branch has no further
            // effect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }

        // Only 200 responses reach this point; onPostExecute's existence, size and
        // signature checks decide the outcome.
        tempFilePath = UpgradeNotifier.apkPath;
        return tempFilePath;
    }

    @Override
    public void onProgressUpdate(Object[] objects) {
        Integer[] values = (Integer[]) objects;

        // A value of 100 here cancels the notification instead of redrawing it.
        UpgradeNotifier.updateProgress(this.notifier, values[0], this.context);
    }

    @Override
    public void onPostExecute(Object o) {
        String path = (String) o;
        String string = UpgradeNotifier.apkPath;

        // The 100-byte floor rejects the empty file left behind when nothing was copied.
        if (!TextUtils.isEmpty(path) && new File(path).exists()
                && new File(path).length() > 100) {
            // 安装下载的apk
            Context context = this.context;
            File apkFile = new File(path);
            if (apkFile.exists() && hasAppSignature(context, apkFile)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = AppUtils2.getUriForFile(context, apkFile);
                // The read and write grants let the installer open the URI returned by
                // AppUtils2.getUriForFile; they are added only on N and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                // Calling with 100 removes the progress notification before the failure toast is
                // shown.
                UpgradeNotifier.updateProgress(this.notifier, 100, this.context);
                AppUtils2.showToast("升级失败，请重试!", Toast.LENGTH_SHORT);
            }
        } else {
            UpgradeNotifier.updateProgress(this.notifier, 100, this.context);
            AppUtils2.showToast("升级失败，请重试!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Compares the archive's signing certificates with the installed app's using Arrays.equals, so
     * both must match element by element in the same order. An unparsable archive, an empty
     * signature list or any exception gives false.
     */
    private static boolean hasAppSignature(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
