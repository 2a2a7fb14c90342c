/*
 * Counts the bytes of a ProgressRequestBody as they pass into the real sink and works out the
 * fraction written so far. On each write it posts a task to HttpCallback.mainHandler. A fresh sink
 * is created for every writeTo, so the counts restart with each attempt.
 */
package app.net;

import java.io.IOException;
import java.util.Objects;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import app.httplog.HttpCallback;

public class ProgressSink extends ForwardingSink {
    public long bytesWritten = 0;
    public long totalBytes = 0;
    public final HttpRequestBuilder.ProgressRequestBody body;

    public ProgressSink(HttpRequestBuilder.ProgressRequestBody body,Sink delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);

        //如果总数大小写入为0，就将其初始化为contentLength
        if (totalBytes == 0) {
            // The total is read lazily on the first write, and read again on later writes while it
            // is still 0. Example: after 4096 of 16384 bytes, progress is 0.25.
            totalBytes = body.contentLength();
        }

        //累计写入字节个数
        bytesWritten += byteCount;
        float progress = bytesWritten * 1.0f / totalBytes;
        //发送到主线程
        HttpCallback.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpCallback listener = body.listener;
                long total = totalBytes;
                Objects.requireNonNull(listener);
            }
        });
    }
}
