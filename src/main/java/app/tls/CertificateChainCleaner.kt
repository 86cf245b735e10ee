/*
 * Declares the contract for cleaning a peer's certificate chain for a hostname, failing with
 * SSLPeerUnverifiedException; buildFor takes the instance from Supplier's platform, which may
 * return null.
 */
package app.tls

import app.platform.Supplier
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/** Cleans a certificate chain; platform-specific instances are obtained from [buildFor]. */
abstract class CertificateChainCleaner {

  @Throws(SSLPeerUnverifiedException::class)
  abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

  companion object {
    fun buildFor(trustManager: X509TrustManager): CertificateChainCleaner? {
      return Supplier.platform.buildFor(trustManager)
    }
  }
}
