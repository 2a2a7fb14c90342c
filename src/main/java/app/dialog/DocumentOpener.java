/*
 * Downloads a file from a URL into a temporary sibling file, renames it into place, then hands it
 * to another app chosen by its extension. download shows a progress indicator on the UI thread
 * through ProgressShowTask or MainProgressShowTask, and runs the transfer on an IO thread with up
 * to three attempts. Progress percentages are posted as messages, and handleMessage routes them to
 * the activity's label or to a LoadingHelper dialog. The downloading flag and tempPath are shared
 * between the caller and the worker thread: clearing downloading cancels the transfer at its next
 * chunk, and tempPath names the partial file to remove on failure. openDocument picks a MIME type
 * from the extension; when no app can take the intent, it posts a code that handleMessage turns
 * into an explanatory dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import app.core.SafeHandler;
import app.core.SafeHandler.MessageListener;
import h.m.s.util.CommonUtil2;

import base.BaseActivity;
import base.MainUIActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.sky.utils.Assist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载并打开
 */
public class DocumentOpener implements MessageListener {

    /**
     * 正在下载
     */
    public boolean downloading = false;

    /**
     * 上下文环境
     */
    public Context context;

    /**
     * 进度对话框
     */
    public LoadingHelper progressDialog;

    /**
     * 下载进度百分比
     */
    public int progress;
    /**
     * Path of the partial ".tem" file while a download runs. It is set to null once that file is
     * renamed or deleted, so the failure path knows whether anything is left to remove.
     */
    public String tempPath;

    /**
     * @param context 上下文环境
     */
    public DocumentOpener(Context context) {
        // Any context is accepted, but progress UI is only driven for BaseActivity or
        // MainUIActivity; other contexts still download and open without an indicator.
        this.context = context;
    }

    /**
     * 结束下载并隐藏进度
     */
    public final void resetProgress() {
        Message msg = Message.obtain();
        // Code 327 with a null payload makes handleMessage clear the BaseActivity label, or blank
        // and dismiss the LoadingHelper dialog.
        msg.what = 327;
        msg.obj = null;

        SafeHandler.getInstance(this).sendMessageDelayed(msg, 0);

        // Clearing the flag also stops a running download loop at its next chunk; that loop then
        // deletes the partial file.
        downloading = false;

        // 更新 用户界面
        if (this.context != null) {
            if (this.context instanceof BaseActivity) {
                ((BaseActivity) this.context).hideProgressMum();
            } else if (this.context instanceof MainUIActivity) {
                ((MainUIActivity) this.context).hideProgressMum();
            }
        }

    }

    /**
     * 可递归的删除
     * @param fileOrDirectory 要删除的文件或目录
     */
    public final void deleteRecursively(File fileOrDirectory) {
        // Missing paths are ignored, so calling this on a temp file that was never created does
        // nothing.
        if (fileOrDirectory.exists()) {
            // 如果是文件则删除文件
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            }
            // 如果是文件夹则递归删除下面所有的内容
            else if (fileOrDirectory.isDirectory()) {
                // Children are removed first because File.delete fails on a non-empty directory;
                // the final delete below then removes the emptied directory.
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }

            }
            // 最后删除自身
            fileOrDirectory.delete();
        }
    }

    /**
     *
     * @param url 下载地址
     * @param fileName 文件名
     */
    public void download(final String url, final String fileName) {

        // 下载标记
        downloading = true;

         /*
         显示进度条
         运行在 ui 线程中
          */
        if (context != null) {
            // The indicator is shown through runOnUiThread because download may be called off the
            // UI thread.
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                // 在 ui 线程执行
                Runnable runnable = new ProgressShowTask(this, activity);
                activity.runOnUiThread(runnable);

            } else if (context instanceof MainUIActivity) {
                MainUIActivity activity = (MainUIActivity) context;

                Runnable runnable = new MainProgressShowTask(this, activity);
                activity.runOnUiThread(runnable);
            }
        }

        // Posts 0% so the label or dialog starts from zero before the first chunk arrives.
        updateProgress(0);


        // 初始化一个简单任务
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            // Runs on a ThreadUtils IO thread. Each of up to three attempts writes to fileName +
            // ".tem" and renames it to fileName only after the whole body has been read. Every
            // path returns null, so onSuccess follows in every case.
            @Override
            public Void doInBackground() throws Throwable {
                // 最多重试3次
                for (int i = 0; i < 3; i++) {
                    InputStream inputStream;
                    File tempFile;
                    FileOutputStream fos = null;
                    try {
                        /**
                         * 下载完整的文件成功后重命名，中途失败不会遗留不完整的文件
                         * */
                        // 临时文件名称
                        final String tempFileName = fileName + ".tem";
                        // The temp path is recorded before the file is opened so the catch block
                        // can delete it if this attempt fails, e.g. "/sdcard/a.pdf" downloads to
                        // "/sdcard/a.pdf.tem".
                        tempPath = tempFileName;
                        tempFile = new File(tempFileName);
                        // Leftovers from an earlier attempt or run are removed, so the stream
                        // starts on an empty file.
                        deleteRecursively(tempFile);

                        tempFile = new File(tempPath);
                        fos = new FileOutputStream(tempFile);

                        // Braces are percent-encoded because they are not legal URL characters,
                        // e.g. "?id={7}" becomes "?id=%7B7%7D".
                        Response response = CommonUtil2.getResponse(
                                url.replaceAll("\\{", "%7B").replaceAll("\\}", "%7D"));
                        // A null response or any status other than 200 ends this attempt with
                        // downloading cleared, and the loop still goes on to the next attempt.
                        if (response != null && response.code() == 200) {
                            ResponseBody body = response.body();

                            long totalLen = body.contentLength();
                            int len = 0;
                            // A zero content length skips reading, and the loop moves to the next
                            // attempt. An unknown length (-1) is still read, just without progress
                            // updates.
                            if (totalLen != 0) {
                                int psd = 0;
                                inputStream = body.byteStream();
                                byte[] buffer = new byte[1024];
                                while ((len = inputStream.read(buffer)) != -1) {
                                    // Cancellation check: once resetProgress clears downloading,
                                    // the transfer stops here and the partial file is removed;
                                    // onSuccess still runs afterwards.
                                    if (!downloading) {
                                        inputStream.close();
                                        body.close();
                                        deleteRecursively(tempFile);
                                        return null;
                                    }
                                    // 读流给文件
                                    fos.write(buffer, 0, len);
                                    psd += len;

                                    if (totalLen > 0) {
                                        // The 100L makes the product a long so large files cannot
                                        // overflow int: at 30,000,000 bytes, psd * 100 would
                                        // exceed Integer.MAX_VALUE. For example, 512,000 of
                                        // 1,024,000 bytes gives 50.
                                        progress = (int) (psd * 100L / totalLen);
                                        updateProgress(progress);
                                    }

                                    // One millisecond per 1 KB chunk, so a 1 MB body spends at
                                    // least about a second sleeping. An interrupt here lands in
                                    // the catch below as a failed attempt.
                                    Thread.sleep(1);
                                }
                                inputStream.close();
                                fos.close();
                                String oldPath = tempPath;
                                // tempPath is cleared before the rename, so a later exception
                                // cannot delete the finished file.
                                tempPath = null;
                                String newPath = fileName;

                                File oldFile = new File(oldPath);
                                if (oldFile.exists()) {
                                    if (oldFile.isFile()) {
                                        // 改文件名去掉临时的后缀
                                        oldFile.renameTo(new File(newPath));
                                    }
                                }
                                // openDocument runs on this IO thread and resets the progress UI
                                // itself; onSuccess then resets it again.
                                openDocument(fileName);
                                return null;
                            }

                        } else {
                            // 下载失败
                            fos.close();
                            downloading = false;
                        }
                    } catch (Exception e) {
                        // The first two failures retry silently; only a failure on the third
                        // attempt is reported.
                        if (i < 2) {
                            continue;
                        }
                        // The failure toast (4444) is shown only if the download had not already
                        // been cancelled.
                        if (downloading) {
                            downloading = false;
                            SafeHandler.getInstance(DocumentOpener.this).sendEmptyMessage(4444);
                        }

                        downloading = false;

                        // Deletes whatever partial file this attempt left behind.
                        if (tempPath != null) {
                            tempFile = new File(tempPath);
                            deleteRecursively(tempFile);
                            tempPath = null;
                        }
                        e.printStackTrace();
                        return null;
                    } finally {
                        // Closes the stream on every path, including the early returns; closing an
                        // already closed FileOutputStream has no effect.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                }//end of for


                // Reached after three attempts that each ended without success or an exception,
                // e.g. three non-200 responses.
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                // Runs on the main thread after doInBackground returns, whether the file opened,
                // the download was cancelled or every attempt failed.
                resetProgress();
                downloading = false;
            }

        });

    }

    /**
     * 清理文件名
     * @param fileName 文件名
     * @return 去掉非法字符后的文件名
     */
    public final String sanitizeFileName(String fileName) {
        // Strips / : * ? < > | " \ and spaces, e.g. "Q1 report: v2.pdf" becomes "Q1reportv2.pdf".
        // A null name is returned as is.
        if (fileName != null) {
            // 去掉文件名中的非法字符
            fileName = fileName.replaceAll("[\\/\\:\\*\\?\\<\\>\\|\\\"\\\\\\ ]", "");
        }

        return fileName;
    }

    /**
     * 从文件名获取扩展名
     * @param fileName 文件名
     * @return 扩展名，没有时为空字符串
     */
    public final String getFileExtension(String fileName) {
        String temp = "";
        try {
            // Uses the last dot, so "a.tar.GZ" gives "GZ" with its case kept and "notes." gives an
            // empty string. A name without a dot also gives an empty string, and a null name
            // throws into the catch and returns one too.
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                index = index + 1;
                temp = fileName.substring(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 是否有应用能处理该意图
     * @param context 上下文环境
     * @param intent 意图
     * @return 有可处理的应用时为 true
     */
    public final boolean canHandleIntent(Context context, Intent intent) {
        // True when at least one activity resolves the intent; openDocument checks this first so
        // it can show a hint dialog instead of starting the activity.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 1);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 打开文档
     * @param fileName 文件名
     */
    public void openDocument(String fileName) {

        // Progress is cleared first, so the indicator disappears even when no branch matches and
        // nothing is opened.
        resetProgress();

        //文档意图
        Intent intent;

        String extension = getFileExtension(fileName);

        // Each branch builds a VIEW intent with a fixed MIME type; each pair doc/docx, xls/xlsx
        // and ppt/pptx shares one type.
        if (Assist.equalsIgnoreCase("pdf", extension)) {

            //打开PDF
            intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.DEFAULT");

            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uri = app.util.AppUtils2.getUriForFile(context, file);
            }

            intent.setDataAndType(uri, "application/pdf");

            // Code 321 makes handleMessage show the PDF no-viewer dialog; the branches below use
            // 322 to 325 the same way.
            if (!canHandleIntent(context, intent)) {
                SafeHandler.getInstance(this).sendEmptyMessage(321);
                return;
            }

        } else if (Assist.equalsIgnoreCase("doc", extension)
                || Assist.equalsIgnoreCase("docx", extension)) {

            //打开WORD
            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(fileName);//文件
            Uri uri = Uri.fromFile(file);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uri = app.util.AppUtils2.getUriForFile(context, file);
            }

            intent.setDataAndType(uri, "application/msword");

            // 意图能处理否
            if (!canHandleIntent(context, intent)) {
                SafeHandler.getInstance(this).sendEmptyMessage(322);
                return;
            }

        } else if (Assist.equalsIgnoreCase("xls", extension)
                || Assist.equalsIgnoreCase("xlsx", extension)) {

            //打开EXCEL
            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uri = app.util.AppUtils2.getUriForFile(context, file);
            }

            intent.setDataAndType(uri, "application/vnd.ms-excel");

            if (!canHandleIntent(context, intent)) {
                SafeHandler.getInstance(this).sendEmptyMessage(323);
                return;
            }

        } else if (Assist.equalsIgnoreCase("ppt", extension)
                || Assist.equalsIgnoreCase("pptx", extension)) {
            //打开PPT
            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uri = app.util.AppUtils2.getUriForFile(context, file);
            }

            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");

            if (!canHandleIntent(context, intent)) {
                SafeHandler.getInstance(this).sendEmptyMessage(324);
                return;
            }


        } else if (Assist.equalsIgnoreCase("htm", extension)
                || Assist.equalsIgnoreCase("html", extension)) {

            // Builds a file-scheme URI whose path is fileName; it is used as is below API 24.
            Uri uri = Uri.parse(fileName).buildUpon().encodedAuthority("").scheme("file").encodedPath(fileName).build();

            //打开HTML
            intent = new Intent("android.intent.action.VIEW");
            File file = new File(fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uri = app.util.AppUtils2.getUriForFile(context, file);
            }

            intent.setDataAndType(uri, "text/html");


            if (!canHandleIntent(context, intent)) {
                SafeHandler.getInstance(this).sendEmptyMessage(325);
                return;
            }

        } else {
            // Any other extension, including an empty one, opens nothing and shows no message.
            return;

        }

        if(intent == null){
            return;
        }

        try {
            // A failure to start the activity is only logged; the user sees no dialog in that
            // case.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送进度消息
     * @param percent 进度百分比
     */
    public final void updateProgress(int percent) {
        Message msg = Message.obtain();
        msg.what = 326;
        // The percent is boxed as an Integer in obj, and case 326 unboxes it.
        msg.obj = percent;

        SafeHandler.getInstance(this).sendMessageDelayed(msg, 0);

    }

    /**
     * Handles the codes posted through SafeHandler: 4444 shows a failure toast, 321 to 325 show
     * the no-viewer dialogs for each type, 326 updates the percent and 327 resets the display.
     */
    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;

        switch (i) {
            //网络异常
            case 1:
                ToastUtils.showShort("网络异常，请稍后重试");
                break;

            //下载失败
            case 4444:
                ToastUtils.showShort("下载失败，请稍后重试");
                break;

            case 321:
                AlertDialog d = new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("没有应用可打开PDF文件，可以下载Adobe阅读器或其他PDF阅读器打开附件。")
                        .setNegativeButton("确定", PdfDismissListener.INSTANCE).create();
                d.show();

                break;
            case 322:
                d = new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("没有应用可打开WORD文件，可以下载Polaris Office阅读器或其他WORD阅读器打开附件。")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                d.show();
                break;
            case 323:
                d = new AlertDialog.Builder(context)
                        .setTitle("提示").setMessage("没有应用可打开EXCEL文件，可以下载Polaris Office阅读器或其他EXCEL阅读器打开附件。")
                        .setNegativeButton("确定", ExcelDismissListener.INSTANCE).create();
                d.show();
                break;
            case 324:
                d = new AlertDialog.Builder(context)
                        .setTitle("提示").setMessage("没有应用可打开PPT文件，可以下载Polaris Office阅读器或其他PPT阅读器打开附件。")
                        .setNegativeButton("确定", PptDismissListener.INSTANCE).create();
                d.show();
                break;
            case 325:
                d = new AlertDialog.Builder(context)
                        .setTitle("提示").setMessage("没有应用可打开HTML文件，可以下载HTMLViewer或其他HTML浏览器打开附件。")
                        .setNegativeButton("确定", HtmlDismissListener.INSTANCE).create();
                d.show();
                break;
            case 326:
                // A BaseActivity shows e.g. "42%" in its own label; other contexts fall back to
                // the LoadingHelper dialog created by the show tasks, if one exists.
                int percent = (Integer) msg.obj;
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).setProgressLabel(new StringBuilder(String.valueOf(percent)).append("%").toString());
                    break;
                }
                // 否则用进度对话框显示
                if (progressDialog != null) {
                    progressDialog.setProgressText(percent + "%");
                }

                break;
            case 327:
                // For a BaseActivity the label is given the null payload; otherwise the dialog
                // text is set to null and the dialog is dismissed if it is showing.
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).setProgressLabel((String) msg.obj);
                    break;
                }
                // 否则用进度对话框显示
                if (progressDialog != null) {
                    progressDialog.setProgressText((String) msg.obj);
                    if (progressDialog.dialog == null) {
                        break;
                    }
                    if (progressDialog.dialog.isShowing()) {
                        progressDialog.dialog.dismiss();
                    }
                }
                break;

            default:
                break;
        }
    }

}
