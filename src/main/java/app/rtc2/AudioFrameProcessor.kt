package app.rtc2

interface AudioFrameProcessor {
    /**
     * Frame bytes = bytesPerSample × channel × samplesPerChannel. For example, 2 × 1 × 480 = 960
     * bytes.
     */
    fun onAudioFrame(data: ByteArray, bytesPerSample: Int, channel: Int, samplesPerChannel: Int, sampleRate: Int): Boolean

    fun onPlaybackAudioFrame(data: ByteArray, bytesPerSample: Int, channel: Int, samplesPerChannel: Int, sampleRate: Int): Boolean
}
