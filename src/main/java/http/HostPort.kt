/*
 * Data class pairing a host name with a port, with value-based equality.
 */
package http

internal data class HostPort(
        val host: String,
        val port: Int
) {
    override fun toString(): String = "Host(host=$host, port=$port)"
}
