package app.net;

import app.httplog.HttpClientFactory;

import com.selmetix.log.log1.LogHelper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class LoggingHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {

        // The warning is logged on every verification, whatever the result;
        // HttpClientFactory.verifyHostname decides the outcome.
        LogHelper.e("WindHttpClient", "WARNING: Hostname is not matched for cert.");
        return HttpClientFactory.HttpClientHolder.INSTANCE.verifyHostname(hostname,session);
    }
}
