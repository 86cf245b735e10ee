/*
 * Wraps a byte array as ContentData, reporting the array's size as length.
 */
package app.content

class ByteContent(array: ByteArray, override val contentType: String?) : ContentData {
    override val content: ByteArray = array

    override val contentLength: Int
        get() = content.size
}
