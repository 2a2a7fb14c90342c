/*
 * Sends a JSON POST on the shared OkHttp client and reports back asynchronously. The body text
 * goes to onResponse for a 2xx status. A transport error goes to onFailure as it came. Any other
 * status also goes to onFailure, as an IOException naming the code.
 */
package base.lib.net;

import java.io.IOException;
import java.util.Map;

import base.lib.util.http.HttpClientHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON and hands the answer's body to a StringCallback; a non-2xx answer is a failure.
 */
public final class HttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void postJson(String url, String json, Map<String, String> headers,
                                final HttpClientHelper.StringCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        // A null headers map means no extra headers. addHeader keeps repeated names rather than
        // replacing them.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        HttpClientHelper.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text before the status check, and a missing body reaches
                // onResponse as null.
                String body = response.body() == null ? null : response.body().string();
                if (response.isSuccessful()) {
                    callback.onResponse(body);
                } else {
                    // Example: a 404 answer reaches onFailure as IOException("HTTP 404"), and its
                    // body text is dropped.
                    callback.onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }
}
