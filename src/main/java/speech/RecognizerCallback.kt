package speech

/**
 * The course of one streaming recognition: started, each recognized text (final or not), finished
 * or failed.
 */
interface RecognizerCallback {
    fun onStart()
    fun onRecognizedText(recognizerId: String, text: String?, isFinal: Boolean)
    fun onFinished()
    fun onError(errMsg: String?)
}
