/*
 * Sends OkHttp requests through a Knet client, using the converter and factory mixins to translate
 * in both directions.
 */
package app.http.bridge

import com.vk.knet.core.Knet
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class KnetInterceptor(
    private val client: Knet,
    private val filter: RequestFilter?
) : Interceptor, RequestConverter, ResponseFactory {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A null result means the request is not handled here, so it goes on down the normal
        // OkHttp chain.
        return chain.request().intercept() ?: chain.proceed(chain.request())
    }

    private fun Request.intercept(): Response? {
        // With a null filter the comparison is null == false, which is false, so every request is
        // routed to Knet.
        if (filter?.matches(this) == false) {
            return null
        }

        // Conversion fails for an HTTP method that Knet does not know, and that request falls back
        // to OkHttp.
        val request = toInternalRequest() ?: return null
        return client.execute(request).toResponse(this)
    }
}
