package app.log

import android.util.Log

/**
 * Writes each line to Logcat.
 */
class ConsoleAppender : Appender {

    override fun append(level: Int, tag: String, msg: String) {
        Log.println(level, tag, msg)
    }

    override fun flush() {
    }
}
