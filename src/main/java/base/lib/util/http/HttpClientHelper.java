package base.lib.util.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The shared OkHttp client of the small HTTP helpers, and their text-answer callback.
 */
public class HttpClientHelper {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * The answer's body as text, or the failure. Called on an OkHttp thread.
     */
    public abstract static class StringCallback {
        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(String response);
    }
}
