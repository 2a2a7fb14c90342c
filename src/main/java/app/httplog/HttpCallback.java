/*
 * Turns an OkHttp response into a typed result and hands results and failures to the main thread.
 * dispatchResponse runs the subclass's parseResponse on the calling thread and then posts the
 * parsed value. Any exception from parsing goes to notifyFailure, which posts onFailure instead.
 * StringCallback reads the whole body as text. FileDownloadCallback streams the body into a file
 * and posts progress after each chunk. All posting goes through one static handler bound to the
 * main looper.
 */
package app.httplog;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback<T> {
    /**
     * Bound to the main looper, so whatever thread posts work here, it runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(T result);

    public abstract T parseResponse(Call call, Response response) throws IOException;

    public void notifyFailure(Call call, Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An exception thrown by the subclass's onFailure is printed and dropped, so it
                // does not escape from the main-thread message loop.
                try {
                    HttpCallback.this.onFailure(call, e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static abstract class StringCallback extends HttpCallback<String> {
        @Override
        public String parseResponse(Call call, Response response) throws IOException {
            String string;
            try {
                // A read failure is rethrown so that it leads to onFailure.
                string = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            return string;
        }
    }

    public static abstract class FileDownloadCallback extends HttpCallback<File> {
        public final String directory;
        public final String fileName;

        public FileDownloadCallback(String directory, String fileName) {
            this.directory = directory;
            this.fileName = fileName;
        }

        @Override
        public File parseResponse(Call call, Response response) throws IOException {
            // Example: a 20000-byte body is read in chunks of at most 8192 bytes, so there are at
            // least three writes and three progress posts, and bytesRead ends at 20000.
            byte[] buffer = new byte[8192];
            long bytesRead = 0;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = response.body().byteStream();
                // contentLength is -1 when the response gives no length, and it is passed to the
                // progress posts unchanged.
                long contentLength = response.body().contentLength();
                File file = new File(this.directory);
                // The result of mkdirs is not checked. If the directory still cannot be used, the
                // FileOutputStream constructor throws and the catch path below runs.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File targetFile = new File(file, this.fileName);
                fileOutputStream = new FileOutputStream(targetFile);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bytesRead += read;
                    fileOutputStream.write(buffer, 0, read);
                    // Each post carries the running total, so the main thread sees increasing byte
                    // counts even if several posts are queued at once.
                    HttpCallback.mainHandler.post(new ProgressNotifier(this, bytesRead, contentLength));
                }
                fileOutputStream.flush();
                return targetFile;
            } catch (Exception e) {
                e.printStackTrace();
                // A non-null stream means the target file was created, so the partial file is
                // deleted. A failure before that point leaves nothing to remove.
                if (fileOutputStream != null) {
                    new File(this.directory, this.fileName).delete();
                }
                // Non-IO exceptions are wrapped so the method keeps its IOException signature and
                // dispatchResponse still reports them through notifyFailure.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            } finally {
                // If closing the body throws, the input stream close is skipped and the error is
                // ignored. The output stream is closed separately below either way.
                try {
                    response.body().close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public void dispatchResponse(Call call, Response response) {
        try {
            // Parsing happens here, on OkHttp's callback thread when called from enqueue. Only the
            // delivery of the parsed result is moved to the main thread.
            mainHandler.post(new ResponseDeliveryTask(this, parseResponse(call, response), call));
        } catch (Exception e) {
            notifyFailure(call, e);
        }
    }
}
