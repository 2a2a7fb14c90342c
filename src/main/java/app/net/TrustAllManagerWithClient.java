/*
 * Behaves the same as TrustAllManager: client checks, server checks and the issuer list all go
 * straight to the platform default manager that TrustAllManager.systemDefault returns when the
 * instance is created.
 */
package app.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManagerWithClient implements X509TrustManager {
    /**
     * Resolved at construction, so an IllegalStateException here means no default X509 manager
     * could be found.
     */
    private final X509TrustManager delegate = TrustAllManager.systemDefault();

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

}
