/*
 * Turns one call's arguments into a finished OkHttp Request inside the constructor, then sends it
 * asynchronously on the client from HttpClientFactory. Without a file, the method string picks the
 * body: GET folds formParams into the query string, while POST, PUT and DELETE take a JSON or form
 * body from buildRequestBody. With a file, a POST body is set when the file exists or form params
 * are given. That body is wrapped in ProgressRequestBody so that ProgressSink sees every write.
 * The public fields are read only during construction, so changing them later does not alter the
 * built request.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import app.httplog.HttpCallback;

import com.selmetix.log.log1.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/**
 * Builds the Request once, in the constructor, from method, url, body fields and headers; enqueue
 * sends it with the shared client.
 */
public class HttpRequestBuilder {
    public String method;
    public String url;
    public String jsonBody;
    public File file;
    public String fileFormName;
    public String mediaType;
    public Map<String, String> formParams;
    public HttpCallback callback;
    public OkHttpClient client;
    public Request.Builder requestBuilder;
    public Request request;
    public Map<String, String> headers;

    /**
     * When file is null, method must be non-null, because a switch on a null String throws
     * NullPointerException. mediaType is parsed only on the file paths.
     */
    public HttpRequestBuilder(String method, String url, String jsonBody, File file, List<File> fileList, String fileFormName, Map<String, File> fileMap, String mediaType, Map<String, String> formParams, Map<String, String> headers, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.jsonBody = jsonBody;
        this.file = file;
        this.fileFormName = fileFormName;
        this.mediaType = mediaType;
        this.formParams = formParams;
        this.headers = headers;
        this.callback = callback;
        client = HttpClientFactory.InstanceHolder.instance.client;
        this.requestBuilder = new Request.Builder();
        if (this.file == null) {
            switch (this.method) {
                case "GET":
                    if (this.formParams != null) {
                        // Example: url "a.com/x" with {q: "1 2"} becomes "a.com/x?q=1%202&", and
                        // then the trailing & is trimmed. Parameter order follows the map's
                        // iteration order. An empty map leaves url unchanged, because the lone ?
                        // is the character that gets trimmed.
                        this.url += "?";
                        Set<String> keys = this.formParams.keySet();
                        for (String key : keys) {
                            this.url += Uri.encode(key) + "=" + Uri.encode(this.formParams.get(key)) + "&";
                        }
                        this.url = this.url.substring(0, this.url.length() - 1);
                    }
                    break;
                case "POST":
                    this.requestBuilder.post(buildRequestBody());
                    break;
                case "PUT":
                    this.requestBuilder.put(buildRequestBody());
                    break;
                case "DELETE":
                    this.requestBuilder.delete(buildRequestBody());
                    break;
                // Any other method string leaves the builder at its default GET with no body.
                default:
                    break;
            }
        } else if (this.file != null) {
            /**如果没有参数则普通请求*/
            if (this.formParams == null) {
                // If the file does not exist, no body is set and the request goes out as a plain
                // GET to url.
                if (this.file.exists()) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse(this.mediaType), this.file);
                    ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, this.callback);
                    this.requestBuilder.post(progressRequestBody);
                }
            } else {
            /**如果有参数，则合成参数与文件*/
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                // FORM gives multipart/form-data. Each param becomes a text part, in map order,
                // followed by one file part named fileFormName that carries the file's own name.
                multipartBodyBuilder.setType(MultipartBody.FORM);
                Set<String> keys = this.formParams.keySet();
                for (String key : keys) {
                    multipartBodyBuilder.addFormDataPart(key, this.formParams.get(key));
                }
                multipartBodyBuilder.addFormDataPart(this.fileFormName, this.file.getName(), RequestBody.create(MediaType.parse(this.mediaType), this.file));
                MultipartBody multipartBody = multipartBodyBuilder.build();
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBody, this.callback);
                this.requestBuilder.post(progressRequestBody);
            }
        }

        if (!this.url.startsWith("http")){
            this.url = "https://" + this.url;
        }

       // 判断请求地址走的是https还是http
        if (!TextUtils.isEmpty(this.url)){
            if (this.url.startsWith("http://")){
                LogHelper.e("HTTP","当前为HTTP请求，建议更换为HTTPS请求："+this.url);
            }
        }

        this.requestBuilder.url(this.url);
        // Header entries with null values are skipped.
        if (this.headers != null) {
            for (String key: this.headers.keySet()){
                String value = this.headers.get(key);
                if (value != null){
                    this.requestBuilder.addHeader(key,value);
                }
            }
        }

        // Build runs last, after url and headers are set, because Request.Builder needs a url
        // before it can build.
        this.request = this.requestBuilder.build();
    }

    /**
     * Every call sends the same prebuilt request again. Both callback methods run on OkHttp's
     * dispatcher thread, not the main thread, and a null callback simply drops the outcome.
     */
    public void enqueue() {
        this.client.newCall(this.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.notifyFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.dispatchResponse(call, response);
                }
            }
        });
    }

    /**
     * A non-empty jsonBody wins and is sent as UTF-8 JSON, with formParams ignored. Otherwise
     * fields with null values are dropped, and with no params the result is an empty form body.
     */
    public final RequestBody buildRequestBody() {
        if (!TextUtils.isEmpty(this.jsonBody)) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.jsonBody);
        }

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (this.formParams != null) {
            Set<String> keys = this.formParams.keySet();
            for (String key : keys) {
                if (this.formParams.get(key) != null) {
                    formBuilder.add(key, this.formParams.get(key));
                }
            }
        }
        return formBuilder.build();
    }

    /**
     * Wraps another body so its bytes can be watched. Length and content type come straight from
     * the delegate. writeTo routes the delegate's output through a ProgressSink tied to this body
     * and its listener.
     */
    public static class ProgressRequestBody extends RequestBody {

        //实际的待包装请求体
        public final RequestBody delegate;
        //进度回调接口
        public HttpCallback listener;
        //包装完成的BufferedSink
        public BufferedSink bufferedSink;

        public ProgressRequestBody(RequestBody delegate, HttpCallback listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            //得到包装后sink
            //重点,新建一个待包装sink
            ProgressSink progressSink = new ProgressSink(this, sink);
            // A new wrapper is created on every writeTo, around the sink of that attempt.
            bufferedSink = Okio.buffer(progressSink);
            // The delegate writes into the buffered wrapper. The flush pushes its last buffered
            // bytes through ProgressSink into the real sink; without it, the tail of the body
            // could stay in the buffer.
            delegate.writeTo(bufferedSink);
            bufferedSink.flush();
        }
    }
}
