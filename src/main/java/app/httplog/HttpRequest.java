/*
 * Describes one HTTP call and builds its OkHttp Request at construction time, so a request is
 * fully formed before enqueue. buildRequest picks the body by which fields are set: file, then
 * files, then fileMap, else a plain method with query or form or JSON body. It then adds an https
 * scheme when needed, sets headers and stores the Request. enqueue sends it on the shared client
 * and passes the result to the HttpCallback, which parses and delivers on the main thread.
 */
package app.httplog;

import android.net.Uri;
import android.text.TextUtils;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class HttpRequest {
    public Map<String, File> fileMap;
    public String jsonBody;
    public Request.Builder requestBuilder;
    public String method;
    public String url;
    public File file;
    public List<File> files;
    public String fileKey;
    public String mediaType;
    public Map<String, String> params;
    public Map<String, String> headers;
    public HttpCallback callback;
    public Request request;
    public OkHttpClient client;

    /**
     * Wraps another body so that writes go through a ProgressSink. Length and content type are
     * those of the wrapped body.
     */
    public static class CustomRequestBody extends RequestBody {
        public final RequestBody delegate;
        public HttpCallback callback;
        public BufferedSink bufferedSink;

        public CustomRequestBody(RequestBody requestBody, HttpCallback httpCallback) {
            this.delegate = requestBody;
            this.callback = httpCallback;
        }

        @Override
        public long contentLength() throws IOException {
            return this.delegate.contentLength();
        }

        @Override
        public MediaType contentType() {
            return this.delegate.contentType();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // A fresh ProgressSink is made on each writeTo, so a retried write counts bytes from
            // zero again.
            this.bufferedSink = Okio.buffer(new ProgressSink(this, bufferedSink));
            this.delegate.writeTo(this.bufferedSink);
            // Flush is needed because Okio.buffer holds bytes in memory until flushed, and without
            // it the tail of the body could stay unsent.
            this.bufferedSink.flush();
        }
    }

    public HttpRequest(String method, String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        // Chains to the full constructor with no JSON, file, file list, file key, file map or
        // media type, so buildRequest takes the no-file path.
        this(method, url, null, null, null, null, null, null, params, headers, callback);
    }

    /**
     * Requires buildRequest to have set client and request, which every constructor does. The
     * one-URL constructor may leave them unset if building failed.
     */
    public void enqueue() {
        this.client.newCall(this.request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                if (HttpRequest.this.callback != null) {
                    HttpRequest.this.callback.notifyFailure(call, e);
                }
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (HttpRequest.this.callback != null) {
                    HttpRequest.this.callback.dispatchResponse(call, response);
                } else {
                    // With no callback the response is closed here, so its connection can go back
                    // to the pool.
                    response.close();
                }
            }
        });
    }

    public final void buildRequest() {
        int methodIndex;
        this.client = HttpClientFactory.HttpClientHolder.INSTANCE.client;
        this.requestBuilder = new Request.Builder();
        if (this.file == null && this.files == null && this.fileMap == null) {
            String method = this.method;
            // Matches the method name exactly and case-sensitively. For example, "get" gives index
            // -1, so nothing is set and OkHttp's builder keeps its default GET with no query
            // added.
            switch (method.hashCode()) {
                case 70454:
                    if (method.equals("GET")) {
                        methodIndex = 0;
                        break;
                    }
                    methodIndex = -1;
                    break;
                case 79599:
                    if (method.equals("PUT")) {
                        methodIndex = 1;
                        break;
                    }
                    methodIndex = -1;
                    break;
                case 2461856:
                    if (method.equals("POST")) {
                        methodIndex = 2;
                        break;
                    }
                    methodIndex = -1;
                    break;
                case 2012838315:
                    if (method.equals("DELETE")) {
                        methodIndex = 3;
                        break;
                    }
                    methodIndex = -1;
                    break;
                default:
                    methodIndex = -1;
                    break;
            }
            // Index 0 is GET. PUT, POST and DELETE take a body from buildBody. Any other method
            // gets no body.
            if (methodIndex != 0) {
                if (methodIndex == 1) {
                    this.requestBuilder.put(buildBody());
                } else if (methodIndex == 2) {
                    this.requestBuilder.post(buildBody());
                } else if (methodIndex == 3) {
                    this.requestBuilder.delete(buildBody());
                }
            } else if (this.params != null) {
                // Example: {a=1, b=2} gives "url?a=1&b=2&", and the trailing '&' is cut. With an
                // empty map only the "?" is cut, leaving the URL unchanged. Keys and values are
                // percent-encoded, and a null value appears as "null".
                this.url += "?";
                for (String key : this.params.keySet()) {
                    this.url += Uri.encode(key) + "=";
                    this.url += Uri.encode(this.params.get(key)) + "&";
                }
                String currentUrl = this.url;
                this.url = currentUrl.substring(0, currentUrl.length() - 1);
            }
        } else if (this.file != null) {
            // Without params the raw file is posted as the whole body. If the file does not exist,
            // no body is set and the request stays a GET.
            if (this.params == null) {
                if (this.file.exists()) {
                    this.requestBuilder.post(new CustomRequestBody(RequestBody.create(MediaType.parse(this.mediaType), this.file), this.callback));
                }
            } else {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (String key : this.params.keySet()) {
                    builder.addFormDataPart(key, this.params.get(key));
                }
                // The file goes after all form fields, under fileKey with its own name as the
                // filename.
                builder.addFormDataPart(this.fileKey, this.file.getName(), RequestBody.create(MediaType.parse(this.mediaType), this.file));
                this.requestBuilder.post(new CustomRequestBody(builder.build(), this.callback));
            }
        } else if (this.files != null) {
            // Several files are all added under the same fileKey. This body is not wrapped in
            // CustomRequestBody, so no upload progress is produced.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Map<String, String> paramMap = this.params;
            if (paramMap != null) {
                for (String key : paramMap.keySet()) {
                    builder.addFormDataPart(key, this.params.get(key));
                }
            }
            for (File uploadFile : this.files) {
                builder.addFormDataPart(this.fileKey, uploadFile.getName(), RequestBody.create(MediaType.parse(this.mediaType), uploadFile));
            }
            this.requestBuilder.post(builder.build());
        } else if (this.fileMap != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Map<String, String> paramMap = this.params;
            if (paramMap != null) {
                for (String key : paramMap.keySet()) {
                    builder.addFormDataPart(key, this.params.get(key));
                }
            }
            // Each map key becomes the part name, and every file uses the single mediaType.
            for (String key : this.fileMap.keySet()) {
                builder.addFormDataPart(key, this.fileMap.get(key).getName(), RequestBody.create(MediaType.parse(this.mediaType), this.fileMap.get(key)));
            }
            this.requestBuilder.post(builder.build());
        }
        if (!this.url.startsWith("http")) {
            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            this.url = sb.append(this.url).toString();
        }
        // Plain-HTTP URLs are still sent, and only an error-level log line is written.
        if (!TextUtils.isEmpty(this.url) && this.url.startsWith("http://")) {
            LogHelper.e("HTTP", "当前为HTTP请求，建议更换为HTTPS请求：" + this.url);
        }
        this.requestBuilder.url(this.url);
        Map<String, String> headerMap = this.headers;
        if (headerMap != null) {
            for (String name : headerMap.keySet()) {
                String value = this.headers.get(name);
                // Headers with null values are skipped. addHeader appends, so a name repeated in
                // the map would not replace an earlier value.
                if (value != null) {
                    this.requestBuilder.addHeader(name, value);
                }
            }
        }
        this.request = this.requestBuilder.build();
    }

    public final RequestBody buildBody() {
        // A non-empty jsonBody wins, and params are then ignored for the body.
        if (!TextUtils.isEmpty(this.jsonBody)) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.jsonBody);
        }
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> paramMap = this.params;
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                // Null values are dropped. With no params at all the result is an empty form body,
                // so PUT, POST and DELETE always get a body.
                if (this.params.get(key) != null) {
                    builder.add(key, this.params.get(key));
                }
            }
        }
        return builder.build();
    }

    public HttpRequest(String method, String url, String jsonBody, File file, List<File> files, String fileKey, Map<String, File> fileMap, String mediaType, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.jsonBody = jsonBody;
        this.file = file;
        this.files = files;
        this.fileKey = fileKey;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        // The request is built at the end of the constructor, so every field must be set before
        // this call.
        buildRequest();
    }

    /**
     * Makes a GET with no params, headers or callback. A build failure is logged rather than
     * thrown, which leaves request unset.
     */
    public HttpRequest(String url) {
        this.method = "GET";
        this.url = url;
        try {
            buildRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().saveThrowableLog("http异常 getInstance=>>> ", e);
        }
    }
}
