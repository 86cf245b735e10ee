package security

/**
 * The response protocol: the server sends its JSON in plain text, so decrypting hands the body on
 * as it came, whatever the key.
 */
object ResponseCipher {
    fun decrypt(body: String, key: String): String = body
}
