/*
 * Groups CA certificates by subject principal when built, then finds for a given certificate a CA
 * whose subject equals its issuer and whose public key verifies its signature. Equality and hash
 * code come only from that grouping map.
 */
package app.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/** A trust root index backed by an in-memory map from subject to CA certificates. */
public class BasicTrustRootIndex internal constructor(vararg caCerts: X509Certificate) :
  TrustRootIndex {
  private val caCertsBySubject: MutableMap<X500Principal, MutableSet<X509Certificate>>

  init {
    caCertsBySubject = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
    // Certificates sharing a subject land in one LinkedHashSet, which drops repeats and keeps
    // insertion order, the order tried in findTrustedIssuer.
    for (caCert in caCerts) {
      val subject = caCert.subjectX500Principal
      var subjectCaCerts: MutableSet<X509Certificate>? = caCertsBySubject[subject]
      if (subjectCaCerts == null) {
        subjectCaCerts = LinkedHashSet<X509Certificate>()
        caCertsBySubject[subject] = subjectCaCerts
      }
      subjectCaCerts!!.add(caCert)
    }
  }

  override fun findTrustedIssuer(cert: X509Certificate): X509Certificate? {
    val issuer = cert.issuerX500Principal
    val subjectCaCerts = caCertsBySubject[issuer]

    // No CA has this issuer as subject, so nothing is verified.
    if (subjectCaCerts == null) return null

    for (caCert in subjectCaCerts) {
      // verify throws when the signature does not match; the next candidate is tried, the first
      // that verifies wins, and null follows if none does.
      try {
        val publicKey = caCert.publicKey
        cert.verify(publicKey)
        return caCert
      } catch (ignored: Exception) {
      }
    }

    return null
  }

  override fun equals(other: Any?): Boolean {
    return other === this ||
        other is BasicTrustRootIndex && other.caCertsBySubject == this.caCertsBySubject
  }

  override fun hashCode(): Int {
    return caCertsBySubject.hashCode()
  }
}
