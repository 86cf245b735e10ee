package audio

/**
 * Tells whether a 16-bit little-endian PCM frame carries sound: at least one sample rises above the
 * silence level.
 */
class AudioFrameValidator private constructor(private val silenceLevel: Int) {

    fun validate(data: ByteArray, length: Int): Boolean {
        var i = 0
        val end = minOf(length, data.size) - 1
        while (i < end) {
            val sample = (data[i].toInt() and 0xff) or (data[i + 1].toInt() shl 8)
            if (sample > silenceLevel || sample < -silenceLevel) {
                return true
            }
            i += 2
        }
        return false
    }

    companion object {
        val validator = AudioFrameValidator(64)
    }
}
