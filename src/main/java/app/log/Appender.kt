package app.log

/**
 * One output of [Logger2]: each written line is handed to every appender added at start.
 */
interface Appender {

    fun append(level: Int, tag: String, msg: String)

    fun flush()
}
