/*
 * Translates an OkHttp Request into a Knet HttpRequest, carrying over the URL, method, headers
 * and, for methods that send a body, the body bytes.
 */
package app.http.bridge

import app.content.ByteContent
import app.content.ContentData
import app.net.HeaderUtils
import com.vk.knet.core.http.HttpMethod
import com.vk.knet.core.http.HttpRequest
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer

interface RequestConverter {

    fun Request.toInternalRequest(): HttpRequest? {
        val url: String = url.toString()
        val method = HttpMethod.from(method) ?: return null
        val mediaType: MediaType? = body?.contentType()
        // The body's media type is added as a Content-Type entry, and it replaces any entry under
        // that exact key.
        val headers = headers
            .toMultimap()
            .let { headers ->
                if (mediaType != null) {
                    headers + ("Content-Type" to HeaderUtils.toValueList(mediaType.toString()))
                } else {
                    headers
                }
            }
        // Only POST, PUT and PATCH keep a body, and any body on other methods is dropped.
        val body = when (method) {
            HttpMethod.POST, HttpMethod.PUT, HttpMethod.PATCH -> body?.toInternalRequestBody()
            else -> null
        }

        return HttpRequest(method, url, headers, body)
    }

    private fun RequestBody.toInternalRequestBody(): ContentData? {
        val contentType = contentType()?.toString()
        // The whole body is written into an in-memory buffer and read out, so a 3-byte body
        // becomes a 3-element array.
        val data = Buffer().let { buffer ->
            writeTo(buffer)
            buffer.readByteArray()
        }
        return ByteContent(array = data, contentType = contentType)
    }
}
