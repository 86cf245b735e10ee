/*
 * Throwable helpers: one attaches a suppressed exception through PlatformSupport, and the other
 * renders a full stack trace as a string.
 */
package app.util2

import platform.PlatformSupport
import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.addSuppressedException(exception: Throwable) {
    // Throwable.addSuppressed throws when a throwable is asked to suppress itself, so that case is
    // skipped.
    if (this !== exception) {
        PlatformSupport.addSuppressed(this, exception)
    }
}

fun Throwable.stackTraceString(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    printStackTrace(printWriter)
    printWriter.flush()
    return stringWriter.toString()
}
