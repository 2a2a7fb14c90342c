/*
 * Delegates hostname checks to the platform default verifier and logs an error when it rejects a
 * host, returning the same verdict unchanged.
 */
package app.http.client;

import com.selmetix.log.log1.LogHelper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class LoggingHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        if (!verified) {
            LogHelper.e("WindHttpClient", "WARNING: Hostname is not matched for cert.");
        }
        return verified;
    }
}
