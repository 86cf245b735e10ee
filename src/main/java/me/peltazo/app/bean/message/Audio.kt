/*
 * A voice message URL with its length; parseSecond shows the seconds followed by two apostrophes.
 */
package me.peltazo.app.bean.message

data class Audio(var voiceUrl: String?, var second: Int = 0) {
    fun parseSecond(): String {
        return "${second}''"
    }
}
