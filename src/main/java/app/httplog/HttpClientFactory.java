/*
 * Builds one shared OkHttp client, created lazily the first time HttpClientHolder.INSTANCE is
 * used. The constructor creates the interceptor before the client because newClientBuilder reads
 * that field. TLS uses a context initialised with the platform's default X509 trust manager. Host
 * names go through LenientHostnameVerifier, which calls back into this factory's verifyHostname.
 */
package app.httplog;

import android.os.Build;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClientFactory {
    public final OkHttpClient client;
    public final DefaultParamsInterceptor interceptor;

    public static class HttpClientHolder {
        /**
         * Class initialisation runs once, so every caller shares one factory and one client.
         */
        public static final HttpClientFactory INSTANCE = new HttpClientFactory();
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Any failure to create or initialise the context is rethrown unchecked, which makes
            // the factory's construction fail.
            sslContext.init(null, new TrustManager[]{platformTrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Trust manager backed by the system's trusted certificate authorities
    static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Returns the first X509 manager the factory lists. When there is none, the
            // IllegalStateException is wrapped by the catch below.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder;
        // On Android 10 and later the trust manager is passed together with the socket factory.
        // The older branch uses the one-argument form. Both branches set the same timeouts,
        // interceptors and pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(createSslSocketFactory(), platformTrustManager())
                    .hostnameVerifier(new LenientHostnameVerifier())
                    .connectTimeout(6000, TimeUnit.MILLISECONDS)
                    .addInterceptor(this.interceptor)
                    .addInterceptor(new HttpLogInterceptor())
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
        } else {
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(createSslSocketFactory())
                    .hostnameVerifier(new LenientHostnameVerifier())
                    .addInterceptor(this.interceptor)
                    .addInterceptor(new HttpLogInterceptor())
                    .connectTimeout(6000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
        }
        // The event listener is added after the branch so both Android versions get it.
        builder.eventListener(new HttpEventLogger());
        return builder;
    }

    public boolean verifyHostname(String hostname, SSLSession session) {
        // Uses the platform default verifier, and LenientHostnameVerifier returns whatever this
        // decides.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public HttpClientFactory() {
        // Must come before newClientBuilder, which adds this interceptor to the client.
        this.interceptor = new DefaultParamsInterceptor();
        this.client = newClientBuilder().build();
    }
}
