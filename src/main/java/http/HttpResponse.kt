/*
 * Holds a parsed HTTP response: protocol, URL, status line, multi-value headers and an optional
 * buffered body. Header lookups go through valuesFor, and flatHeaders merges each header's values
 * with joinValues. Closing the response closes the body if there is one.
 */
package http

import com.vk.knet.core.http.HttpProtocol
import java.io.Closeable
import net.cytalix.BufferedBody
import net.headers.joinValues
import net.headers.valuesFor

/**
 * Http response from the server.
 */
data class HttpResponse(
        val protocol: HttpProtocol,
        private val url: String,
        val statusCode: Int,
        val statusText: String,
        private val headers: Map<String, List<String>>,
        val body: BufferedBody?
) : Closeable {

    /**
     * Rebuilt from the header map on every access, with each header's values merged into one
     * string by joinValues.
     */
    val flatHeaders: Map<String, String>
        get() = headers.mapValues { joinValues(it.value) }

    fun getHeaderValues(header: String): List<String>? {
        return headers.valuesFor(header)
    }

    companion object {
        private val textContentTypes = listOf(
                "text/html",
                "application/json"
        )
        private val charsetRegex = Regex("charset=(.*)")
    }

    /**
     * Closes the buffered body; does nothing when the body is null.
     */
    override fun close() {
        body?.close()
    }

    /**
     * For example, content-type can be `text/html; charset=UTF-8`, so content-type itself
     * is `text/html`
     */
    fun getContentType(): String? {
        // Uses only the first content-type value; returns null if the header is absent or has no
        // values.
        var headerValue = getHeaderValues("content-type")?.firstOrNull() ?: return null
        val indexOfSemicolon = headerValue.indexOf(';')
        if (indexOfSemicolon != -1) {
            // "text/html; charset=UTF-8" becomes "text/html"; the text before the semicolon is
            // neither trimmed nor lowercased.
            headerValue = headerValue.substring(0, indexOfSemicolon)
        }
        return headerValue
    }

}
