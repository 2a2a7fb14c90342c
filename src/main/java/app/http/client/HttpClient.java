/*
 * Builds one OkHttp client, shared through a lazily created holder instance. The client uses TLS
 * backed by SystemTrustManager, a hostname verifier that logs mismatches, the shared parameter
 * interceptor followed by logging, and fixed timeouts and pooling. RequestTask reads the client
 * field to execute its calls.
 */
package app.http.client;

import app.httplog.HttpClientFactory;
import app.httplog.HttpLogInterceptor;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClient {
    public OkHttpClient client;

    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, so the socket factory and interceptor chain
         * are built once.
         */
        public static HttpClient instance = new HttpClient();
    }

    public HttpClient() {
        SystemTrustManager trustManager = new SystemTrustManager();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; the same trust manager
            // object is later handed to OkHttp with the factory.
            sslcontext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sSLSocketFactory = sslcontext.getSocketFactory();
        } catch (Exception e) {
            // A failure to get or initialise the context aborts construction, so no client exists
            // without this socket factory.
            throw new RuntimeException(e);
        }
        // OkHttp needs the trust manager that backs the socket factory. Interceptors run in the
        // order added: the shared parameter interceptor first, then logging. The pool keeps up to 10 idle connections
        // for 5 minutes.
        client = builder
                .sslSocketFactory(sSLSocketFactory, trustManager)
                .hostnameVerifier(new LoggingHostnameVerifier())
                .addInterceptor(HttpClientFactory.HttpClientHolder.INSTANCE.interceptor)
                .addInterceptor(new HttpLogInterceptor())
                .connectTimeout(6L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                .build();
    }
}
