package download.task;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.blankj.utilcode.util.Utils;

/**
 * Downloads one file into the app's cache on a worker thread and reports progress (percent), the
 * downloaded file's path, a cancel or an error on the main thread.
 */
public class DownloadTask {
    /** Progress and outcome of the download. */
    public interface Listener {
        void onProgressUpdate(int progress);

        void onOk(String result);

        void onCancel();

        void onError(String errorMsg);
    }

    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public DownloadTask(Listener listener) {
        this.listener = listener;
    }

    public void execute(final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(urls[0]);
            }
        }, "DownloadTask").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void download(String url) {
        HttpURLConnection connection = null;
        File target = new File(Utils.getApp().getCacheDir(), "download_" + System.currentTimeMillis() + ".zip");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        target.delete();
                        post(new Runnable() { public void run() { listener.onCancel(); } });
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() { public void run() { listener.onProgressUpdate(percent); } });
                    }
                }
            }
            final String path = target.getAbsolutePath();
            post(new Runnable() { public void run() { listener.onOk(path); } });
        } catch (final Exception e) {
            target.delete();
            post(new Runnable() { public void run() { listener.onError(String.valueOf(e.getMessage())); } });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
