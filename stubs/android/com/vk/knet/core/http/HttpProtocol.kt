// Stand-in for the Knet protocol names of the QUIC library (not served).
package com.vk.knet.core.http

enum class HttpProtocol { HTTP_1_0, HTTP_1_1, HTTP_2, SPDY, QUIC }
