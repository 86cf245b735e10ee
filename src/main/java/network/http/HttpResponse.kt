/*
 * Holds an HTTP response's status, content type, length, headers and protocol. Only protocol is
 * readable from outside the class.
 */
package network.http

import com.vk.knet.core.http.HttpProtocol

class HttpResponse(
    private val statusCode: Int,
    private val statusMessage: String,
    private val contentType: String?,
    private val contentLength: Long?,
    val protocol: HttpProtocol?,
    private val headers: Map<String, List<String>>
)
