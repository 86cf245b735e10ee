package recognition

/**
 * Readiness and log lines of SpeechService.
 */
interface SpeechListener {
    fun onReady()
    fun logDebug(tag: String, msg: String)
    fun logInfo(tag: String, msg: String)
    fun logError(tag: String, msg: String)
}
