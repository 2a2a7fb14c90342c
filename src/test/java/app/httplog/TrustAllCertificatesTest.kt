package app.httplog

import org.junit.Assert.assertThrows
import org.junit.Test
import standin.StandInHttp
import java.io.FileInputStream
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

/** The trust manager checks a server's chain against the platform's trusted certificates. */
class TrustAllCertificatesTest {
    @Test
    fun aSelfSignedServerCertificateTheTrustStoreLacksIsRejected() {
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(StandInHttp.keyStore()).use { keys.load(it, StandInHttp.KEY_PASSWORD.toCharArray()) }
        val chain = arrayOf(keys.getCertificate("standin") as X509Certificate)
        assertThrows(CertificateException::class.java) { TrustAllCertificates().checkServerTrusted(chain, "RSA") }
    }
}
