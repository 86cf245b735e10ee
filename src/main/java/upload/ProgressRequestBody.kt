/*
 * Wraps the sink in a ForwardingSink that counts each chunk the wrapped body writes and passes the
 * running total to the subscriber. total comes from the wrapped body's contentLength, which OkHttp
 * gives as -1 when the length is unknown.
 */
package upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Sends [body] unchanged and tells [subscriber] how far the writing has got.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val subscriber: ProgressSubscriber<*>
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
                subscriber.onProgress(total, written)
            }
        }.buffer()
        body.writeTo(counting)
        // The buffered wrapper holds the last bytes until flushed; without this they would reach
        // neither the sink nor the subscriber.
        counting.flush()
    }
}
