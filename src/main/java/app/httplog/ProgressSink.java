/*
 * Sink used while uploading a CustomRequestBody. It forwards each write unchanged and keeps a
 * running byte count against the body's total length. After each write it computes a fraction and
 * posts a task to the main thread that checks the body's callback is non-null.
 */
package app.httplog;

import java.io.IOException;
import java.util.Objects;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {
    public final HttpRequest.CustomRequestBody requestBody;
    public long bytesWritten = 0;
    public long totalLength = 0;

    public ProgressSink(HttpRequest.CustomRequestBody customRequestBody, Sink sink) {
        super(sink);
        this.requestBody = customRequestBody;
    }

    @Override
    public void write(Buffer buffer, long byteCount) throws IOException {
        super.write(buffer, byteCount);
        // The total is read on the first write. If contentLength returns 0 it is read again on
        // later writes.
        if (this.totalLength == 0) {
            this.totalLength = this.requestBody.contentLength();
        }
        this.bytesWritten += byteCount;
        // Example: 8192 bytes written of 16384 gives 0.5. A total of -1 makes the fraction
        // negative.
        final float progress = (((float) this.bytesWritten) * 1.0f) / ((float) this.totalLength);
        HttpCallback.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpCallback httpCallback = ProgressSink.this.requestBody.callback;
                long totalLength = ProgressSink.this.totalLength;
                Objects.requireNonNull(httpCallback);
            }
        });
    }
}
