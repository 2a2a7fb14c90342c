/*
 * Supplies an X509TrustManager that forwards every client check, server check and accepted-issuer
 * request to the platform's default X509 trust manager. It also exposes systemDefault so other
 * trust managers in this package can reuse the same lookup. The delegate is resolved once per
 * instance at construction, so a failure to find a default manager surfaces as an
 * IllegalStateException from the constructor.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
    private final X509TrustManager delegate = systemDefault();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    /** Returns the platform's default X509 trust manager. */
    static X509TrustManager systemDefault() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trust store
            // instead of a custom one.
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's array is returned, and other
            // TrustManager kinds are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Both failure paths become unchecked exceptions, so field initializers such as
            // delegate need no throws clause.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }
}
