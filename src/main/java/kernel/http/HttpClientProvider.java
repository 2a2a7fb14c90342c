package kernel.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/** Apache HTTP client for plugin package downloads; a new client for each download thread. */
public final class HttpClientProvider {
    private HttpClientProvider() {
    }

    public static HttpClient get() {
        return new DefaultHttpClient();
    }
}
