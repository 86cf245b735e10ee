/*
 * Appends formatted log lines to a file per day, opening a writer whenever none is open or the
 * date has changed. Both append and flush are synchronized, so lines from several threads don't
 * interleave.
 */
package app.log

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes each line to a file of the day in the app log directory (getDir("log")/app), the
 * directory [Logger2.packLogs] zips. Lines are buffered until [flush].
 */
class FileAppender : Appender {
    private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
    private var writer: BufferedWriter? = null
    private var day: String? = null

    @Synchronized
    override fun append(level: Int, tag: String, msg: String) {
        val now = Date()
        val today = dayFormat.format(now)
        if (writer == null || today != day) {
            close()
            // Without a context the line is dropped and writer stays null, so the next append
            // tries again.
            val dir = Logger2.appLogDir() ?: return
            writer = BufferedWriter(FileWriter(File(dir, "$today.log"), true))
            day = today
        }
        writer?.apply {
            write("${timeFormat.format(now)} ${levelName(level)}/$tag: $msg")
            newLine()
        }
    }

    @Synchronized
    override fun flush() {
        writer?.flush()
    }

    private fun close() {
        writer?.close()
        writer = null
    }

    /**
     * Indexes by Android's level constants, so 2 to 7 give V, D, I, W, E and F; any other level
     * falls back to I.
     */
    private fun levelName(level: Int) = "VVVDIWEF".getOrElse(level) { 'I' }
}
