package app.httplog;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Despite the name, both checks are forwarded to the platform default trust manager, so chains it
 * rejects still throw CertificateException; its accepted issuers are advertised.
 */
public class TrustAllCertificates implements X509TrustManager {
    private final X509TrustManager delegate = HttpClientFactory.platformTrustManager();

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
