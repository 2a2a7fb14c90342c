/*
 * Holds one OkHttpClient, built once when InstanceHolder is first read, which other classes use
 * through the public client field. Both constructor branches set the same hostname verifier,
 * timeouts, connection pool, logging interceptor and event listener. They differ only in how the
 * TLS socket factory is installed. createSslSocketFactory builds an SSLContext around
 * TrustAllManager, and it is public so the factory can also be obtained on its own.
 */
package app.net;

import android.os.Build;

import app.httplog.HttpEventLogger;
import app.httplog.HttpLogInterceptor;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClientFactory {
    public final OkHttpClient client;
    private HttpClientFactory() {
            // On API 29 (Android 10) and above, the trust manager is passed together with the
            // socket factory. Below that, the single-argument sslSocketFactory overload is used.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                TrustAllManagerWithClient trustManager = new TrustAllManagerWithClient();
                this.client = new OkHttpClient.Builder()
                        .sslSocketFactory(createSslSocketFactory(),trustManager)
                        .hostnameVerifier(new LoggingHostnameVerifier())
                        .connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                        .addInterceptor(new HttpLogInterceptor())
                        .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                        .connectionPool(new ConnectionPool(10,5, TimeUnit.MINUTES))
                        .eventListener(new HttpEventLogger())
                        .build();
            }else {
                this.client = new OkHttpClient.Builder()
                        .sslSocketFactory(createSslSocketFactory())
                        .hostnameVerifier(new LoggingHostnameVerifier())
                        .connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                        .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                        .connectionPool(new ConnectionPool(10,5, TimeUnit.MINUTES))
                        .addInterceptor(new HttpLogInterceptor())
                        .eventListener(new HttpEventLogger())
                        .build();
            }

    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any exception from getInstance or init is rethrown unchecked, so a failure here
            // surfaces while InstanceHolder is being initialised.
            throw new RuntimeException(e);
        }
    }

    /**
     * Holder idiom: the JVM runs this static initialiser once, on first access to instance, so the
     * client is created lazily and at most once, even across threads.
     */
    public static class InstanceHolder {
        public static final HttpClientFactory instance = new HttpClientFactory();
    }
}
