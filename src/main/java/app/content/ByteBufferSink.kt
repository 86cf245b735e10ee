/*
 * Receives a ByteBuffer through write; implementations decide its use.
 */
package app.content

import java.nio.ByteBuffer

interface ByteBufferSink {
    fun write(buffer: ByteBuffer)
}
