// Stand-in for the header helper of the Knet QUIC library (not served).
package app.net

object HeaderUtils {
    /** Splits a header value given as one string into the list form Knet requests carry. */
    fun toValueList(value: String): List<String> = listOf(value)
}
