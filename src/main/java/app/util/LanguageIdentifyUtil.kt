/*
 * Detects the language of a text with ML Kit and passes the language code to a callback, or null
 * when no language is found or detection fails. Each call creates its own client and closes it
 * once the task completes, and the time detection took is logged.
 */
package app.util

import app.log.Logger2
import com.google.mlkit.nl.languageid.LanguageIdentification

object LanguageIdentifyUtil {

    private fun onIdentifySuccess(
        identifyElapsedTime: StopWatch,
        onFinish: (String?) -> Unit,
        languageCode: String?
    ) {
        Logger2.i(
            "LanguageIdentifyUtil",
            "identify success -> languageCode($languageCode) costTime(${identifyElapsedTime.stop()}ms)"
        )
        // ML Kit returns "und" when the language is undetermined, so that code is reported as
        // null, the same as a missing or empty code.
        if (languageCode == "und" || languageCode.isNullOrEmpty()) {
            onFinish.invoke(null)
        } else {
            onFinish.invoke(languageCode)
        }
    }

    private fun onIdentifyFailure(onFinish: (String?) -> Unit, exception: Exception) {
        Logger2.error("LanguageIdentifyUtil", "identify failed -> ${exception.message}")
        onFinish.invoke(null)
    }

    fun identifyLanguage(content: String, onFinish: (String?) -> Unit) {
        val identifyElapsedTime = StopWatch().start()
        val client = LanguageIdentification.getClient()
        client.identifyLanguage(content)
            .addOnSuccessListener { onIdentifySuccess(identifyElapsedTime, onFinish, it) }
            .addOnFailureListener { onIdentifyFailure(onFinish, it) }
            .addOnCompleteListener { client.close() }
    }
}
