/*
 * Wraps a response InputStream together with an RcArray that is released when the body is closed.
 * getStream hands out a ByteArrayInputStream over cachedBytes when they are present and
 * fullyBuffered is set, and the live stream otherwise. A closed body refuses to give out a stream.
 */
package net.cytalix

import com.vk.knet.core.utils.RcArray
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

class BufferedBody(
    inputStream: InputStream,
    private val array: RcArray,
    private val contentLength: Long?,
    private val mimeType: String?
) : Closeable {
    private val stream = inputStream

    /**
     * If not null and [fullyBuffered], it will be used instead of [stream] as input stream of this body.
     */
    private var cachedBytes: ByteArray? = null
    private var fullyBuffered = false

    private var closed = false

    @Throws(IOException::class)
    fun getStream(): InputStream {
        if (closed) {
            throw IOException("Body is closed")
        }
        // Read once into a local so the null check and the use see the same value.
        val bytes = cachedBytes
        return if (bytes != null && fullyBuffered) {
            ByteArrayInputStream(bytes)
        } else {
            stream
        }
    }

    @Throws(IOException::class)
    override fun close() {
        // Repeated close calls return here, so the stream is closed and the array released only
        // once.
        if (closed) {
            return
        }
        closed = true
        fullyBuffered = true
        cachedBytes = null
        try {
            stream.close()
        } finally {
            // In finally so the array is released even when closing the stream throws.
            array.release()
        }
    }
}
