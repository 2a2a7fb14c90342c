/*
 * Host name check used by the shared client. Each check logs a warning line, then returns the
 * platform default verifier's result through the shared factory.
 */
package app.httplog;

import com.selmetix.log.log1.LogHelper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class LenientHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        LogHelper.e("WindHttpClient", "WARNING: Hostname is not matched for cert.");
        // Reaching the factory singleton here means the first check uses the client that
        // HttpClientHolder already built.
        return HttpClientFactory.HttpClientHolder.INSTANCE.verifyHostname(hostname, session);
    }
}
