// Stand-in for the Knet request method of the QUIC library (not served).
package com.vk.knet.core.http

enum class HttpMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS;

    companion object {
        fun from(method: String): HttpMethod? = values().firstOrNull { it.name.equals(method, ignoreCase = true) }
    }
}
