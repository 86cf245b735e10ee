package security

import java.security.MessageDigest

/**
 * The digest of the request signature: MD5 of the UTF-8 text, as 32 lower-case hex digits.
 */
object SignDigest {
    fun digest(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
