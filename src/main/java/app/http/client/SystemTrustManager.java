/*
 * Wraps the platform's default X509 trust manager in a concrete class. The constructor looks that
 * manager up once. Every client check, server check and issuer query is then passed straight to
 * it, so the results and exceptions are the platform's own.
 */
package app.http.client;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Validates certificates against the platform's default trust store.
public class SystemTrustManager implements X509TrustManager {
    private final X509TrustManager platformTrustManager;

    /**
     * Initialising the factory with a null KeyStore makes it load the platform's default trust
     * anchors. The first X509TrustManager it returns is kept. If there is none, an
     * IllegalStateException is thrown, and algorithm or init failures are rethrown unchecked, so
     * construction either yields a usable delegate or fails.
     */
    public SystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    found = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            platformTrustManager = found;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        platformTrustManager.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        platformTrustManager.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
