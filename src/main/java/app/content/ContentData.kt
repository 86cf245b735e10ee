/*
 * Describes payload content: its byte length, optional type string and bytes.
 */
package app.content

interface ContentData {
    val contentLength: Int
    val contentType: String?
    val content: ByteArray?
}
