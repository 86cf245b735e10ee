package sink

import java.io.IOException
import java.nio.channels.WritableByteChannel

import okio.ByteString

/*
 * Interface for a buffered sink.
 *
 */
interface BufferedSink : Sink, WritableByteChannel  {

    /*
     * Buffer instance.
     *
     */
    val buffer: Buffer2

    /*
     * Write the specified source on the buffer.
     *
     */
    @Throws(IOException::class)
    fun write(source: ByteArray): BufferedSink

    /*
     * Write the specified source on the buffer.
     *
     */
    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    /*
     * Write the specified byte string on this buffer.
     *
     */
    @Throws(IOException::class)
    fun write(byteString: ByteString): BufferedSink

    /*
     * Write all data from the source on this buffer.
     *
     */
    @Throws(IOException::class)
    fun writeAll(source: Source): Long

    /*
     * Write a UTF-8 string on this buffer.
     *
     */
    @Throws(IOException::class)
    fun writeUtf8(string: String): BufferedSink

    /*
     * Write an int value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun B(value: Int): BufferedSink

    /*
     * Write an int value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun D(value: Int): BufferedSink

    /*
     * Write an int value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun w(value: Int): BufferedSink

    /*
     * Write an int value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun x(value: Int): BufferedSink

    /*
     * Write a long value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun S(value: Long): BufferedSink

    /*
     * Write a long value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun o0(value: Long): BufferedSink

    /*
     * Write a long value on this buffer.
     *
     */
    @Throws(IOException::class)
    fun z(value: Long): BufferedSink

    /*
     * Flush the buffer's data.
     *
     */
    @Throws(IOException::class)
    override fun flush()

    /*
     * Write buffered data on the underlying sink but does not explicitly flush it.
     *
     */
    @Throws(IOException::class)
    fun u(): BufferedSink
}
