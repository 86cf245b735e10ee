/*
 * Hook for reading and writing raw audio frames described by sample count, sample size, channel
 * and rate, with a Boolean result.
 */
package app.rtc2

interface AudioFrameProcessor {
    fun writeAudio(data: ByteArray, samplesPerChannel: Int, bytesPerSample: Int, channel: Int, sampleRate: Int): Boolean

    fun readAudio(data: ByteArray, samplesPerChannel: Int, bytesPerSample: Int, channel: Int, sampleRate: Int): Boolean
}
