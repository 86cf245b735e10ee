/*
 * Builds an OkHttp Response from a Knet HttpResponse, copying the status, headers and protocol and
 * streaming the body. It is mixed into KnetInterceptor, which links the result to the originating
 * request.
 */
package app.http.bridge

import com.vk.knet.core.http.HttpProtocol
import http.HttpResponse
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody
import okio.buffer
import okio.source

interface ResponseFactory {

    fun HttpResponse.toResponse(request: Request): Response {
        val code = statusCode
        val reason = statusText
        val headers = flatHeaders.toHeaders()
        val protocol = protocol.toOkHttpProtocol()
        // With no content type in the response, this form-encoded UTF-8 type is used for the
        // body's media type.
        val contentType = getContentType() ?: "application/x-www-form-urlencoded;charset=utf-8"
        val mediaType = contentType.toMediaType()
        val body = body
        
        return Response.Builder()
            .code(code)
            .message(reason)
            .protocol(protocol)
            .headers(headers)
            .body(
                RealResponseBody(
                    mediaType.toString(),
                    -1L,
                    body!!.getStream().source().buffer()
                )
            )
            .request(request)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
    }

    /**
     * The when covers each of Knet's five protocols, mapping SPDY to SPDY_3 and the rest to their
     * same-named OkHttp values.
     */
    private fun HttpProtocol.toOkHttpProtocol(): Protocol = when (this) {
        HttpProtocol.HTTP_1_0 -> Protocol.HTTP_1_0
        HttpProtocol.HTTP_1_1 -> Protocol.HTTP_1_1
        HttpProtocol.HTTP_2 -> Protocol.HTTP_2
        HttpProtocol.SPDY -> Protocol.SPDY_3
        HttpProtocol.QUIC -> Protocol.QUIC
    }
}
