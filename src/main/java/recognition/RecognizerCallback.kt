package recognition

/**
 * Answers of one speech recognition stream of SpeechService.
 */
interface RecognizerCallback {
    fun onStart()
    fun onResult(id: String, text: String, isEnd: Boolean)
    fun onCompleted()
    fun onError(errMsg: String?)
}
