/*
 * Copies an asset file or folder tree into the app cache directory on a background thread pool and
 * reports the outcome on the main thread. LoadTask calls copyAssets while holding this object's
 * lock, then reads ready and errorMessage and posts what 1 or what 0 to handler. The handler
 * passes the result to whatever callback is set at that moment. ready and errorMessage are shared
 * fields that each copy overwrites, so they describe the latest call, and the static instance
 * keeps the context it was first built with.
 */
package app.card.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ModelLoader {
    public static ModelLoader instance; // 单例实例
    public final ThreadPoolExecutor executor;
    public Context context;
    public volatile boolean ready;
    public String errorMessage; // 错误信息，用于记录失败原因
    public Callback2 callback;

    public interface Callback2 {
        void onSuccess(); // 成功时调用

        void onFailed(String errorMessage); // 失败时调用
    }

    public ModelLoader(Context context) {
        // The pool keeps 2 core threads and grows toward 5 only once the 20-slot queue is full.
        // With 25 tasks outstanding, the default ThreadPoolExecutor policy rejects the next one
        // with RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(
                2,//核心池数
                5,//最大池数
                1,//闲置线程存活时间
                TimeUnit.SECONDS,//时间格式
                new LinkedBlockingQueue<>(20)
        );
        this.context = context;
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result that arrives while callback is null is dropped.
            if (callback != null) {
                // 根据消息的what来分别调用不同的回调方法
                if (msg.what == 1) {
                    callback.onSuccess();
                }
                if (msg.what == 0) {
                    callback.onFailed(msg.obj.toString());
                }
            }
        }
    };

    /**
     * 递归复制Assets下的所有文件和文件夹
     *
     * @param context    应用上下文
     * @param assetPath  Assets中的路径
     * @param targetPath 目标存储路径
     */
    public final void copyAssets(Context context, String assetPath, String targetPath) {
        try {
            // A folder lists its entries. An empty or null list sends the path to the file branch
            // below.
            String[] assetFiles = context.getAssets().list(assetPath);
            boolean allCopied = true;

            // 如果是文件夹，则递归复制
            if (assetFiles != null && assetFiles.length > 0) {
                File dir = new File(context.getCacheDir(), targetPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (String assetFile : assetFiles) {
                    // At the root path "" the entry name is used on its own, so the asset path
                    // gets no leading separator.
                    if (!assetPath.equals("")) { // 递归处理
                        copyAssets(context, assetPath + File.separator + assetFile, targetPath + File.separator + assetFile);
                    } else {
                        copyAssets(context, assetFile, targetPath + File.separator + assetFile);
                    }
                    // Each recursive call rewrites ready, so it is read straight after the call.
                    // With three entries where the second fails, allCopied becomes false and stays
                    // false even if the third succeeds.
                    allCopied = allCopied && ready;
                }
            } else {
                // 如果是文件，则直接复制
                File outFile = new File(context.getCacheDir(), targetPath);
                try (InputStream in = context.getAssets().open(assetPath);
                     FileOutputStream out = new FileOutputStream(outFile)) {

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    out.flush();
                }
            }
            // In the file branch allCopied is still true, so a completed stream copy sets ready to
            // true. For a folder, ready is the AND of its children.
            ready = allCopied;
        } catch (Exception e) {
            e.printStackTrace();
            // errorMessage is not cleared by later successes. The handler reads it only when ready
            // is false.
            errorMessage = e.getMessage();
            ready = false;
        }
    }
}
