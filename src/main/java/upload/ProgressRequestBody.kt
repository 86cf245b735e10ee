package upload

import app.network.ProgressSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Wraps a request body and tells the subscriber how many of its bytes have been written.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val callback: ProgressSubscriber<*>
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                callback.onProgress(total, written)
            }
        }.buffer()
        body.writeTo(counting)
        counting.flush()
    }
}
