package speech

/**
 * What SpeechService tells its client: it is ready to recognize, and its log lines.
 */
interface SpeechListener {
    fun onSpeechReady()
    fun onSpeechError(uid: String, msg: String)
    fun onSpeechInfo(uid: String, msg: String)
    fun onSpeechDebug(uid: String, msg: String)
}
